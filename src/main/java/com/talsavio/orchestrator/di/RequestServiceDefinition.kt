/*
 * Constructs a QueueProcessViewModel from the OData API and the ResourceApi, both resolved by type
 * in constructor order.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.api.endpoints.ResourceApi
import com.talsavio.orchestrator.repository.QueueProcessViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object RequestServiceDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards QueueProcessViewModel {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards QueueProcessViewModel {
        // Both APIs must already be bound in the scope. If either is missing, p1.get throws and
        // this definition fails.
        return QueueProcessViewModel(
            p1.get<OrchestratorODataApi>(),
            p1.get<ResourceApi>()
        )
    }
}
