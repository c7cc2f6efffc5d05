/*
 * Lets Koin create a ReorderProcessViewModel by fetching its single constructor argument from the
 * scope, matched by the parameter's declared type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.reorder.process.ReorderProcessViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReorderProcessDefinition :
    Function2<Scope, ParametersHolder, ReorderProcessViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        ReorderProcessViewModel(scope.get())
}
