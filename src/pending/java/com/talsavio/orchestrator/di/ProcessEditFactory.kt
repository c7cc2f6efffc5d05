package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.data.feature.FeatureSet
import com.talsavio.orchestrator.repository.ProcessUpdateApi
import com.talsavio.orchestrator.presentation.ui.main.process.edit.EditProcessViewModel

/**
 * Builds EditProcessViewModel from positional arguments in the order ProcessUpdateApi, FeatureSet
 * and AnalyticsGateway, matching the constructor.
 */
internal object ProcessEditFactory : (n.b.b.l.a, n.b.b.i.a) -> EditProcessViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): EditProcessViewModel {
        return EditProcessViewModel(
            scope.g<ProcessUpdateApi>(ProcessUpdateApi::class, null, null),
            scope.g<FeatureSet>(FeatureSet::class, null, null),
            scope.g<AnalyticsGateway>(AnalyticsGateway::class, null, null),
        )
    }
}
