package com.talsavio.orchestrator.di

import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

private object FeatureFlagsDefinition : (Scope, DefinitionParameters) ->
    @JvmSuppressWildcards WebsocketFeatureFlagProvider {
    override fun invoke(p1: Scope, p2: DefinitionParameters): @JvmSuppressWildcards WebsocketFeatureFlagProvider {
        // Wraps the FeatureFlagClient resolved from the scope. Resolution throws if no
        // FeatureFlagClient is bound.
        return WebsocketFeatureFlagProvider(
            p1.get<FeatureFlagClient>()
        )
    }
}
