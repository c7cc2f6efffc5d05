/*
 * Builds SelectRobotsViewModel for Koin from the scope's RobotsPagingRepository,
 * MachineSelectionState and FilterProvider, in constructor order.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.RobotsPagingRepository
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectrobots.SelectRobotsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelectRobotsViewModelFactory : (Scope, ParametersHolder) -> SelectRobotsViewModel {
    /**
     * A new view model is created per call, and _params is unused; get throws at the first type
     * the scope cannot resolve.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): SelectRobotsViewModel =
        SelectRobotsViewModel(
            _scope.get<RobotsPagingRepository>(),
            _scope.get<MachineSelectionState>(),
            _scope.get<FilterProvider>(),
        )
}
