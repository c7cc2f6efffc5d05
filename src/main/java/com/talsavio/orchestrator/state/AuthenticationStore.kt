/*
 * Implements the token contract by handing each read and write to a TokenStore. The two header
 * methods build a Bearer value from the stored access or refresh token.
 */
package com.talsavio.orchestrator.state

import com.talsavio.preferences.secure.TokenStore

class AuthenticationStore(authenticationPreferenceStorage: TokenStore) : AuthTokenSource {
    private val storage: TokenStore = authenticationPreferenceStorage

    override fun getAccessToken(): String? = storage.getAccessToken()

    /**
     * Returns null when no access token is stored, because the safe call skips building the
     * header.
     */
    override fun getAuthorizationHeader(): String? = storage.getAccessToken()?.toBearerHeader()

    override fun getRefreshToken(): String? = storage.getRefreshToken()

    override fun getIdToken(): String? = storage.getIdToken()

    /**
     * Clears only the access and refresh tokens and keeps the ID token; logout below also clears
     * the ID token.
     */
    override fun clearSession() {
        storage.clearAccessToken()
        storage.clearRefreshToken()
    }

    override fun setAccessToken(accessToken: String) {
        storage.setAccessToken(accessToken)
    }

    override fun logout() {
        storage.clearAccessToken()
        storage.clearRefreshToken()
        storage.clearIdToken()
    }

    override fun setRefreshToken(refreshToken: String) {
        storage.setRefreshToken(refreshToken)
    }

    override fun setIdToken(idToken: String) {
        storage.setIdToken(idToken)
    }

    /**
     * Built like getAuthorizationHeader but from the refresh token, and null when none is stored.
     */
    override fun getRefreshAuthorizationHeader(): String? = storage.getRefreshToken()?.toBearerHeader()
}
