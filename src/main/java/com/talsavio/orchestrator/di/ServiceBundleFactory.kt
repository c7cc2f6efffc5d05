/*
 * Creates a MachineValuesPagingSource from the scope's OrchestratorODataApi and FeatureSet2.
 * TaskSchedulerFactory gives TaskDataSource the same pair of inputs, plus a TaskActions object.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.MachineValuesPagingSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ServiceBundleFactory : Function2<Scope, ParametersHolder, MachineValuesPagingSource> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = MachineValuesPagingSource(
        pagingService = scope.get<OrchestratorODataApi>(null, null),
        orchestratorSupportFeatureManager = scope.get<FeatureSet2>(null, null)
    )
}
