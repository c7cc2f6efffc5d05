/*
 * Creates a TriggerCountViewModel around the scope's OrchestratorODataApi; although the local
 * variable is called accountApi, it holds the OData API, not an AccountApi.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.TriggerCountViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceFactory : (Scope, ParametersHolder) -> TriggerCountViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TriggerCountViewModel {
        val accountApi = scope.get<OrchestratorODataApi>()

        return TriggerCountViewModel(accountApi)
    }
}
