/*
 * Wraps the FeatureFlagClient in a WebsocketFeatureFlagProvider. AuthStorageDefinition resolves
 * that type by name when it builds the WebsocketManager.
 */
package com.talsavio.orchestrator.di

import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object FeatureFlagsDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards WebsocketFeatureFlagProvider {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards WebsocketFeatureFlagProvider {
        return WebsocketFeatureFlagProvider(
            p1.get<FeatureFlagClient>()
        )
    }
}
