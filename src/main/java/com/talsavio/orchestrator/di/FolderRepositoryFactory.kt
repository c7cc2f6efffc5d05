/*
 * Constructs a QueueViewModel whose only dependency, queueService, is the scope's ReleaseQueueApi.
 * Caller parameters are ignored.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.ReleaseQueueApi
import com.talsavio.orchestrator.repository.QueueViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object FolderRepositoryFactory : Function2<Scope, ParametersHolder, QueueViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = QueueViewModel(
        queueService = scope.get<ReleaseQueueApi>(null, null)
    )
}
