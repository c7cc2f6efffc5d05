package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.data.feature.FeatureSet
import com.talsavio.orchestrator.repository.ProcessUpdateApi
import com.talsavio.orchestrator.presentation.ui.main.process.edit.EditProcessViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds EditProcessViewModel from positional arguments in the order ProcessUpdateApi, FeatureSet
 * and AnalyticsGateway, matching the constructor.
 */
internal object ProcessEditFactory : (Scope, ParametersHolder) -> EditProcessViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): EditProcessViewModel {
        return EditProcessViewModel(
            scope.get<ProcessUpdateApi>(null, null),
            scope.get<FeatureSet>(null, null),
            scope.get<AnalyticsGateway>(null, null),
        )
    }
}
