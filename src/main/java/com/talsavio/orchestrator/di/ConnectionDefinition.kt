/*
 * Creates an AlertsPagingRepository whose only dependency, the OData API, comes from the current
 * scope. Resolution throws if that API has no binding.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.AlertsPagingRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object ConnectionDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards AlertsPagingRepository {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards AlertsPagingRepository {
        return AlertsPagingRepository(p1.get<OrchestratorODataApi>())
    }
}
