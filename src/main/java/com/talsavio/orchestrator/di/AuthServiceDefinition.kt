/*
 * Assembles a JobsPagingRepository from five dependencies resolved by type: the OData API, the job
 * list and job update sources, the WebsocketManager and FeatureSet2.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.JobsPagingRepository
import com.talsavio.orchestrator.state.JobUpdatesSource
import com.talsavio.orchestrator.state.JobsListSource
import com.talsavio.orchestrator.websocket.WebsocketManager
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AuthServiceDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards JobsPagingRepository {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards JobsPagingRepository {
        // Arguments are passed in constructor order. Each p1.get throws if its type has no binding
        // in the scope, so all five must be declared before this runs.
        return JobsPagingRepository(
            p1.get<OrchestratorODataApi>(),
            p1.get<JobsListSource>(),
            p1.get<WebsocketManager>(),
            p1.get<JobUpdatesSource>(),
            p1.get<FeatureSet2>()
        )
    }
}
