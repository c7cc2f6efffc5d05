package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.QueuesPagingSource
import com.talsavio.orchestrator.repository.QueuesRepository
import com.talsavio.orchestrator.state.FilterProvider
import com.talsavio.orchestrator.presentation.ui.main.queues.QueuesViewModel

/**
 * Builds QueuesViewModel. queueDataSource receives a QueuesPagingSource and queuesRepository a
 * QueuesRepository, so the two are requested from scope separately.
 */
internal object TenantListFactory : (n.b.b.l.a, n.b.b.i.a) -> QueuesViewModel {
    override fun invoke(scope: n.b.b.l.a, parameters: n.b.b.i.a): QueuesViewModel {
        return QueuesViewModel(
            queueDataSource = scope.g<QueuesPagingSource>(QueuesPagingSource::class, null, null),
            queuesRepository = scope.g<QueuesRepository>(QueuesRepository::class, null, null),
            filterProvider = scope.g<FilterProvider>(FilterProvider::class, null, null),
            featureSet = scope.g<FeatureSet2>(FeatureSet2::class, null, null),
        )
    }
}
