/*
 * Creates a TaskDataSource given the scope's OrchestratorODataApi as pagingService, a TaskActions
 * object as tasksListStorage and FeatureSet2 as orchestratorSupportFeatureManager.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.TaskDataSource
import com.talsavio.orchestrator.state.TaskActions
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object TaskSchedulerFactory : Function2<Scope, ParametersHolder, TaskDataSource> {
    /**
     * All three lookups are unqualified, so each one takes its type's default definition.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = TaskDataSource(
        pagingService = scope.get<OrchestratorODataApi>(null, null),
        tasksListStorage = scope.get<TaskActions>(null, null),
        orchestratorSupportFeatureManager = scope.get<FeatureSet2>(null, null)
    )
}
