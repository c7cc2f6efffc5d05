/*
 * Supplies SelectUserViewModel to Koin from three scope lookups. MachineSelectionState and
 * RobotsPermissionTracker are also requested by the machine selection factory.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.RobotsDataSource
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser.SelectUserViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelectUserViewModelFactory : (Scope, ParametersHolder) -> SelectUserViewModel {
    /**
     * The factory only calls get, so whether those instances are shared depends on their
     * definitions. Each call returns a new view model, and _params is ignored.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): SelectUserViewModel =
        SelectUserViewModel(
            _scope.get<RobotsDataSource>(),
            _scope.get<MachineSelectionState>(),
            _scope.get<RobotsPermissionTracker>(),
        )
}
