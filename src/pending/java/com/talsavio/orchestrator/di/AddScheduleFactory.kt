package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableScheduleAtViewModel

/**
 * Builds DisableScheduleAtViewModel from AddScheduleStore then FeatureSet2. The arguments are
 * positional and must follow that constructor order.
 */
internal object AddScheduleFactory : (n.b.b.l.a, n.b.b.i.a) -> DisableScheduleAtViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): DisableScheduleAtViewModel {
        return DisableScheduleAtViewModel(
            scope.g<AddScheduleStore>(AddScheduleStore::class, null, null),
            scope.g<FeatureSet2>(FeatureSet2::class, null, null)
        )
    }
}
