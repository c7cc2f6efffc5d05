/*
 * Implements IdTokenStore on top of a secure, key-based id token store by turning the identity
 * type into a storage key. Cloud tokens are keyed by the current environment's API URL and
 * on-premise tokens by the session URL base, so each backend keeps its own token.
 */
package com.talsavio.orchestrator.auth

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.state.EnvironmentSource
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityType
import com.talsavio.preferences.session.SessionStore
import com.talsavio.preferences.secure.IdTokenStore as NetIdTokenStore

class IdentityIdTokenStore(
    private val identityServiceIdTokenTracker: NetIdTokenStore,
    private val environmentStorage: EnvironmentSource,
    private val userPreferenceStorage: SessionStore
) : IdTokenStore {
    /**
     * The key is recomputed on every call, so after the environment or the URL base changes, a
     * token saved earlier is no longer found under the new key.
     */
    private fun resolveIdTokenKey(identityType: IdentityType): String {
        return when (identityType) {
            IdentityType.CLOUD  -> environmentStorage.environment.apiUrl
            IdentityType.ON_PREMISE -> userPreferenceStorage.getUrlBase()
        }
    }

    override fun deleteIdToken(identityType: IdentityType) {
        val keyForCloudEnvironment = resolveIdTokenKey(identityType)
        Logger2.verbose(TAG, "Deleting id token for $keyForCloudEnvironment")
        identityServiceIdTokenTracker.clearIdToken(keyForCloudEnvironment)
    }

    override fun saveIdToken(identityType: IdentityType, idToken: String) {
        val keyForCloudEnvironment = resolveIdTokenKey(identityType)
        Logger2.verbose(TAG, "Saving id token for $keyForCloudEnvironment")

        identityServiceIdTokenTracker.saveIdToken(keyForCloudEnvironment, idToken)
    }

    override fun getIdToken(identityType: IdentityType): String? {
        val keyForCloudEnvironment = resolveIdTokenKey(identityType)
        Logger2.verbose(TAG, "Retrieving id token for $keyForCloudEnvironment")
        return identityServiceIdTokenTracker.getIdToken(keyForCloudEnvironment)
    }
}

private const val TAG = "IdentityServiceIdTokenFinder"
