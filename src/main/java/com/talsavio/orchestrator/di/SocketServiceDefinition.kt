package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.RobotsPagingRepository
import com.talsavio.orchestrator.websocket.WebsocketManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SocketServiceDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards RobotsPagingRepository {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards RobotsPagingRepository {
        // WebsocketManager and FeatureSet2 are resolved alongside the OData API. A missing binding
        // for either makes this resolution fail.
        return RobotsPagingRepository(
            p1.get<OrchestratorODataApi>(),
            p1.get<WebsocketManager>(),
            p1.get<FeatureSet2>()
        )
    }
}
