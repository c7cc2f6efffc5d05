/*
 * Builds MachinesViewModel for Koin by pairing the scope's MachinePagingSource with its
 * FilterProvider.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.MachinePagingSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.machines.MachinesViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MachinesViewModelFactory : (Scope, ParametersHolder) -> MachinesViewModel {
    /**
     * Nothing from _params is used, so any injection-site parameters are dropped; a type with no
     * definition makes get throw before construction.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): MachinesViewModel =
        MachinesViewModel(
            _scope.get<MachinePagingSource>(),
            _scope.get<FilterProvider>(),
        )
}
