package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.QueueDataSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.queues.detail.QueueDetailsViewModel

/**
 * Builds QueueDetailsViewModel from four positional arguments requested from scope:
 * QueueDataSource, FilterProvider, FeatureSet2 and AnalyticsGateway, in constructor order.
 */
internal object QueueDetailFactory : (n.b.b.l.a, n.b.b.i.a) -> QueueDetailsViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): QueueDetailsViewModel {
        return QueueDetailsViewModel(
            scope.g<QueueDataSource>(QueueDataSource::class, null, null),
            scope.g<FilterProvider>(FilterProvider::class, null, null),
            scope.g<FeatureSet2>(FeatureSet2::class, null, null),
            scope.g<AnalyticsGateway>(AnalyticsGateway::class, null, null),
        )
    }
}
