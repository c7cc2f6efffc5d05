package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.TaskUsersDataSource
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Builds TaskUsersDataSource, whose only dependency is the OData API resolved from the Koin scope.
 */
internal object MachineRepositoryFactory : Function2<Scope, n.b.b.i.a, com.talsavio.orchestrator.repository.TaskUsersDataSource>
{
    override fun invoke(scope: Scope, parameters: n.b.b.i.a) = TaskUsersDataSource(
        api = scope.get<OrchestratorODataApi>(null, null)
    )
}
