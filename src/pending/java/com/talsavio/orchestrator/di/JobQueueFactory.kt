package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.TaskCommentsPager
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Builds a TaskCommentsPager whose only dependency is the OData API from the scope.
 */
internal object JobQueueFactory : Function2<Scope, n.b.b.i.a, TaskCommentsPager> {
    override fun invoke(scope: Scope, parameters: n.b.b.i.a) = TaskCommentsPager(
        api = scope.get<OrchestratorODataApi>(null, null)
    )
}
