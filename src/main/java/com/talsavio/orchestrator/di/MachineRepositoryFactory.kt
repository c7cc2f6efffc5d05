/*
 * Creates a TaskUsersDataSource whose pagingService is the scope's OrchestratorODataApi. Each
 * invocation returns a fresh instance, so any reuse depends on how the definition is registered.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.TaskUsersDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object MachineRepositoryFactory : Function2<Scope, ParametersHolder, com.talsavio.orchestrator.repository.TaskUsersDataSource>
{
    override fun invoke(scope: Scope, parameters: ParametersHolder) = TaskUsersDataSource(
        pagingService = scope.get<OrchestratorODataApi>(null, null)
    )
}
