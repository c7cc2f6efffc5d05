/*
 * Creates QueueDetailsViewModel for Koin each time one is requested, resolving every constructor
 * argument from the requesting scope by type alone.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.QueueDataSource
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.queues.detail.QueueDetailsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds QueueDetailsViewModel from four positional arguments requested from scope:
 * QueueDataSource, FilterProvider, FeatureSet2 and AnalyticsGateway, in constructor order.
 */
internal object QueueDetailFactory : (Scope, ParametersHolder) -> QueueDetailsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QueueDetailsViewModel {
        // FilterProvider is also requested by TenantListFactory for QueuesViewModel. The list and
        // detail screens see the same filter object only if that type is registered as a single or
        // scoped instance.
        return QueueDetailsViewModel(
            scope.get<QueueDataSource>(null, null),
            scope.get<FilterProvider>(null, null),
            scope.get<FeatureSet2>(null, null),
            scope.get<AnalyticsGateway>(null, null),
        )
    }
}
