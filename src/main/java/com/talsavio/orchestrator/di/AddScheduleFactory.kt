package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.state.AddScheduleStore
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableScheduleAtViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds DisableScheduleAtViewModel from AddScheduleStore then FeatureSet2. The arguments are
 * positional and must follow that constructor order.
 */
internal object AddScheduleFactory : (Scope, ParametersHolder) -> DisableScheduleAtViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DisableScheduleAtViewModel {
        return DisableScheduleAtViewModel(
            scope.get<AddScheduleStore>(null, null),
            scope.get<FeatureSet2>(null, null)
        )
    }
}
