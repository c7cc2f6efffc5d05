/*
 * Supplies ProcessingStatsRepository as a DashboardRepositoryImpl that combines the MonitoringApi,
 * the WebsocketManager and FeatureSet2 from the scope.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.MonitoringApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.DashboardRepositoryImpl
import com.talsavio.orchestrator.repository.ProcessingStatsRepository
import com.talsavio.orchestrator.websocket.WebsocketManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ProcessDefinitionFactory : Function2<Scope, ParametersHolder, ProcessingStatsRepository> {
    /**
     * The WebsocketManager comes from the same unqualified definition that AuthStorageFactory
     * hands to SessionController. Whether both receive one instance depends on how that definition
     * is registered.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProcessingStatsRepository = DashboardRepositoryImpl(
        dashboardStatService = scope.get<MonitoringApi>(null, null),
        websocketManager = scope.get<WebsocketManager>(null, null),
        orchestratorSupportFeatureManager = scope.get<FeatureSet2>(null, null)
    )
}
