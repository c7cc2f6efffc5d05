/*
 * Supplies Koin with a way to create ScheduleSelectionViewModel, taking machine selection, the
 * schedule store, the feature set and robot permissions from the requesting scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ScheduleSelectionViewModel
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ScheduleSelectFactory : (Scope, ParametersHolder) -> ScheduleSelectionViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ScheduleSelectionViewModel {
        // Every get names its type explicitly and all four types differ, so a reordered
        // constructor fails to compile instead of silently resolving the wrong dependency.
        return ScheduleSelectionViewModel(
            scope.get<MachineSelectionState>(null, null),
            scope.get<AddScheduleStore>(null, null),
            scope.get<FeatureSet2>(null, null),
            scope.get<RobotsPermissionTracker>(null, null),
        )
    }
}
