/*
 * Builds a TriggerDataSource whose only dependency, the OrchestratorODataApi, is resolved inline
 * from the scope; definition parameters are ignored.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.TriggerDataSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProcessServiceFactory : (Scope, ParametersHolder) -> TriggerDataSource {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TriggerDataSource {
        return TriggerDataSource(scope.get<OrchestratorODataApi>())
    }
}
