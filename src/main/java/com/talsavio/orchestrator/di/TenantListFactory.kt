/*
 * Builds QueuesViewModel for Koin on each request from a paging source, a queue repository, the
 * filter provider and the feature set, all taken from the requesting scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.QueuesPagingSource
import com.talsavio.orchestrator.repository.QueuesRepository
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.queues.QueuesViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object TenantListFactory : (Scope, ParametersHolder) -> QueuesViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QueuesViewModel {
        // The paging and definitions parameters take two distinct types, QueuesPagingSource and
        // QueuesRepository. Each is looked up unqualified, so only the default definition of each
        // type is ever used.
        return QueuesViewModel(
            queuesPagingRepository = scope.get<QueuesPagingSource>(null, null),
            queueDefinitionsRepository = scope.get<QueuesRepository>(null, null),
            filtersRuntimeStorage = scope.get<FilterProvider>(null, null),
            orchestratorSupportFeatureManager = scope.get<FeatureSet2>(null, null),
        )
    }
}
