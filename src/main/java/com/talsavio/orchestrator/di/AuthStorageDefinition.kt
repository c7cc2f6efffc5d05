/*
 * Constructs the WebsocketManager from nine dependencies taken from the scope. They cover
 * permissions and folders data, a runtime auth token source, session storage, feature toggles, web
 * settings, and TLS trust and hostname checks. All but one are resolved by type alone; the token
 * source is chosen by a name qualifier.
 */
package com.talsavio.orchestrator.di

import javax.net.ssl.HostnameVerifier

import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.repository.FoldersRepository
import com.talsavio.orchestrator.repository.PermissionsRepository
import com.talsavio.orchestrator.repository.WebsocketFeatureFlagProvider
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.data.network.trust.OrchestratorTrustManager
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.websocket.WebsocketManager
import com.talsavio.preferences.session.SessionStore
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal object AuthStorageDefinition : (Scope, ParametersHolder) ->
    @JvmSuppressWildcards WebsocketManager {
    override fun invoke(p1: Scope, p2: ParametersHolder): @JvmSuppressWildcards WebsocketManager {
        // AuthTokenSource has more than one named binding in this graph, RuntimeAuthStorage and
        // DiskAuthStorage, so the qualifier decides which store the manager gets. Dropping it
        // would make Koin look for an unqualified binding instead.
        return WebsocketManager(
            p1.get<PermissionsRepository>(),
            p1.get<FoldersRepository>(),
            p1.get<AuthTokenSource>(named("RuntimeAuthStorage")),
            p1.get<SessionStore>(),
            p1.get<FeatureSet2>(),
            p1.get<WebSettingsProvider>(),
            p1.get<OrchestratorTrustManager>(),
            p1.get<HostnameVerifier>(),
            p1.get<WebsocketFeatureFlagProvider>()
        )
    }
}
