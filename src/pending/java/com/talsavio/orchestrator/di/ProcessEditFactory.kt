package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.ProcessUpdateApi
import com.talsavio.orchestrator.presentation.ui.main.process.edit.EditProcessViewModel

/**
 * Builds EditProcessViewModel from positional arguments in the order ProcessUpdateApi, FeatureSet2
 * and AnalyticsGateway, matching the constructor.
 */
internal object ProcessEditFactory : (n.b.b.l.a, n.b.b.i.a) -> EditProcessViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): EditProcessViewModel {
        return EditProcessViewModel(
            scope.g<ProcessUpdateApi>(ProcessUpdateApi::class, null, null),
            scope.g<FeatureSet2>(FeatureSet2::class, null, null),
            scope.g<AnalyticsGateway>(AnalyticsGateway::class, null, null),
        )
    }
}
