/*
 * Produces a FavoriteProcessesFragmentViewModel, filling its seven constructor arguments from the
 * Koin scope by inferred type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.favoriteprocesses.FavoriteProcessesFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object ReleaseUndoViewModelDefinition :
    Function2<Scope, ParametersHolder, FavoriteProcessesFragmentViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        FavoriteProcessesFragmentViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(named("ReleaseUndoTracker")),
            scope.get(),
            scope.get()
        )
}
