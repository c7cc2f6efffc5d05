/*
 * Holds the OAuth client settings for one deployment and computes the OpenID discovery URI from
 * stored values on each read.
 */
package com.talsavio.orchestrator.auth

import android.net.Uri
import com.talsavio.orchestrator.state.CredentialStore
import com.talsavio.preferences.session.SessionStore

class AuthConfig(
    val clientId: String,
    val loginRedirectUri: Uri,
    val logoutRedirectUri: Uri,
    val authorizationScope: String,
    private val identityServiceDomainStorage: CredentialStore,
    private val userPreferenceStorage: SessionStore
) {
    private fun resolveDiscoveryUri(root: String): Uri {
        val configEndpoint = "/.well-known/openid-configuration"
        // An empty stored root falls back to the session URL base plus /identity, so base B gives
        // B/identity/.well-known/openid-configuration, while a non-empty root R gives
        // R/.well-known/openid-configuration.
        val urlBase = if (root.isEmpty()) {
            val idPrefix = "/identity"
            val baseUrl = userPreferenceStorage.getUrlBase()
            "$baseUrl$idPrefix"
        } else root
        val uri = Uri.parse("$urlBase$configEndpoint")
        return uri
    }

    val discoveryUri: Uri
        get() = resolveDiscoveryUri(identityServiceDomainStorage.getStoredToken().orEmpty())
}
