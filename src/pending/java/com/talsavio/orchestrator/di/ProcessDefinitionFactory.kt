package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.MonitoringApi
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.DashboardRepositoryImpl
import com.talsavio.orchestrator.repository.ProcessingStatsRepository
import com.talsavio.orchestrator.websocket.WebsocketManager
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

/**
 * Binds ProcessingStatsRepository to DashboardRepositoryImpl.
 */
internal object ProcessDefinitionFactory : Function2<Scope, n.b.b.i.a, ProcessingStatsRepository> {
    /**
     * Takes the monitoring API, websocket manager and feature set from the scope. A missing
     * definition makes scope.get throw.
     */
    override fun invoke(scope: Scope, parameters: n.b.b.i.a): ProcessingStatsRepository = DashboardRepositoryImpl(
        monitoringApi = scope.get<MonitoringApi>(null, null),
        websocketManager = scope.get<WebsocketManager>(null, null),
        featureSet2 = scope.get<FeatureSet2>(null, null)
    )
}
