package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.state.MachineSelectionState
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ScheduleSelectionViewModel
import com.talsavio.orchestrator.presentation.ui.main.robots.RobotsPermissionTracker

/**
 * Builds ScheduleSelectionViewModel from four positional arguments. AddScheduleStore is requested
 * the same way by AddScheduleFactory.
 */
internal object ScheduleSelectFactory : (n.b.b.l.a, n.b.b.i.a) -> ScheduleSelectionViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): ScheduleSelectionViewModel {
        return ScheduleSelectionViewModel(
            scope.g<MachineSelectionState>(MachineSelectionState::class, null, null),
            scope.g<AddScheduleStore>(AddScheduleStore::class, null, null),
            scope.g<FeatureSet2>(FeatureSet2::class, null, null),
            scope.g<RobotsPermissionTracker>(RobotsPermissionTracker::class, null, null),
        )
    }
}
