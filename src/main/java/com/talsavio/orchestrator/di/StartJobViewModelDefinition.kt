/*
 * Creates a StartJobFragmentViewModel whose nine constructor arguments all come from the Koin
 * scope; each scope.get() takes its type from the parameter at the same position, and none carries
 * a qualifier.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.startjob.event.StartJobFragmentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StartJobViewModelDefinition : Function2<Scope, ParametersHolder, StartJobFragmentViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder) = StartJobFragmentViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get(),
        scope.get()
    )
}
