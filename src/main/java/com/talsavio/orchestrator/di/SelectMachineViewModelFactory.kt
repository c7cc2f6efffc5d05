/*
 * Supplies MachineSelectViewModel to Koin with four dependencies resolved from the calling scope.
 * MachineSelectionState is also looked up by the process, queue, robots and user selection
 * factories. RobotsPermissionTracker is also used by the user selection factory.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.MachineValuesPagingSource
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.MachineSelectViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelectMachineViewModelFactory : (Scope, ParametersHolder) -> MachineSelectViewModel {
    /**
     * Any instance sharing follows from how the scope defines these types, since the factory
     * itself only calls get; _params is unused.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): MachineSelectViewModel =
        MachineSelectViewModel(
            _scope.get<FeatureSet2>(),
            _scope.get<MachineValuesPagingSource>(),
            _scope.get<MachineSelectionState>(),
            _scope.get<RobotsPermissionTracker>(),
        )
}
