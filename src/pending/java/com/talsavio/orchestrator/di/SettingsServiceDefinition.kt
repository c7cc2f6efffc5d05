package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.OrchestratorODataApi
import com.talsavio.orchestrator.repository.QueueDefinitionDataSource
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object SettingsServiceDefinition : (Scope, DefinitionParameters) ->
    @JvmSuppressWildcards QueueDefinitionDataSource {
    override fun invoke(p1: Scope, p2: DefinitionParameters): @JvmSuppressWildcards QueueDefinitionDataSource {
        // Every invocation builds a new instance. Whether it is shared depends on how this
        // definition is registered.
        return QueueDefinitionDataSource(
            p1.get<OrchestratorODataApi>()
        )
    }
}
