/*
 * Creates a QueueDefinitionDataSource around the OData API resolved from the scope. No parameters
 * are read, and each invocation constructs a new instance.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.QueueDefinitionDataSource
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object SettingsServiceDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards QueueDefinitionDataSource {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards QueueDefinitionDataSource {
        return QueueDefinitionDataSource(
            p1.get<OrchestratorODataApi>()
        )
    }
}
