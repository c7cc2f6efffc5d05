/*
 * Creates a TaskCommentsPager over the scope's OrchestratorODataApi, the same API type that
 * MachineRepositoryFactory, ServiceBundleFactory and TaskSchedulerFactory pass as pagingService.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.TaskCommentsPager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object JobQueueFactory : Function2<Scope, ParametersHolder, TaskCommentsPager> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = TaskCommentsPager(
        pagingService = scope.get<OrchestratorODataApi>(null, null)
    )
}
