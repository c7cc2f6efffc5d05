/*
 * Supplies Koin with a FilterViewModel whose only constructor dependency is resolved from the
 * scope by type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.presentation.ui.main.filter.FilterViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FilterDefinition :
    Function2<Scope, ParametersHolder, FilterViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder) =
        FilterViewModel(scope.get())
}
