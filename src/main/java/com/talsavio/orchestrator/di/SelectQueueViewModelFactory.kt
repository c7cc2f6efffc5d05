/*
 * Creates SelectQueueViewModel for Koin from a QueueDefinitionDataSource, a QueueProcessViewModel
 * and a MachineSelectionState, all resolved from the calling scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.repository.QueueDefinitionDataSource
import com.talsavio.orchestrator.repository.QueueProcessViewModel
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect.SelectQueueViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SelectQueueViewModelFactory : (Scope, ParametersHolder) -> SelectQueueViewModel {
    /**
     * QueueProcessViewModel is fetched like any other dependency, so the scope must define it.
     * _params is ignored, and a new instance is returned on each call.
     */
    override operator fun invoke(_scope: Scope, _params: ParametersHolder): SelectQueueViewModel =
        SelectQueueViewModel(
            _scope.get<QueueDefinitionDataSource>(),
            _scope.get<QueueProcessViewModel>(),
            _scope.get<MachineSelectionState>(),
        )
}
