/*
 * Constructs a FavoriteJobsViewModel, resolving its eleven constructor arguments from the Koin
 * scope by position and inferred type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.favoritejobs.FavoriteJobsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object FavoriteJobViewModelDefinition :
    Function2<Scope, ParametersHolder, FavoriteJobsViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder) = FavoriteJobsViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(named("FavoriteJobUndoTracker")),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
