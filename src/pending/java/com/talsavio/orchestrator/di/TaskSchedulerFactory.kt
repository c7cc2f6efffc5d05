package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.TaskDataSource
import com.talsavio.orchestrator.state.TaskActions
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Builds TaskDataSource from the OData API, task actions and feature set, all resolved unqualified
 * from the Koin scope.
 */
internal object TaskSchedulerFactory : Function2<Scope, n.b.b.i.a, TaskDataSource> {
    override fun invoke(scope: Scope, parameters: n.b.b.i.a) = TaskDataSource(
        api = scope.get<OrchestratorODataApi>(null, null),
        taskActions = scope.get<TaskActions>(null, null),
        featureSet = scope.get<FeatureSet2>(null, null)
    )
}
