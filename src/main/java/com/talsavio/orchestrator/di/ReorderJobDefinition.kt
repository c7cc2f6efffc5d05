/*
 * Gives Koin a ReorderJobViewModel, resolving its one constructor dependency from the scope based
 * on that parameter's declared type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.reorder.job.ReorderJobViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReorderJobDefinition :
    Function2<Scope, ParametersHolder, ReorderJobViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ReorderJobViewModel(scope.get())
}
