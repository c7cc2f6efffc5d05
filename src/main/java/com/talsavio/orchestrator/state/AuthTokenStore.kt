/*
 * Holds the access, refresh and ID tokens in memory, guarding every read and write with this
 * instance's own lock, and builds authorization headers from them through toBearerHeader.
 */
package com.talsavio.orchestrator.state

class AuthTokenStore : AuthTokenSource {
    private var accessToken: String? = null
    private var refreshToken: String? = null
    private var idToken: String? = null

    /**
     * Reads through the locked getter; a null access token gives a null header without calling
     * toBearerHeader.
     */
    override fun getAuthorizationHeader(): String? = getAccessToken()?.toBearerHeader()

    // Built from the ID token
    override fun getRefreshAuthorizationHeader(): String? = getIdToken()?.toBearerHeader()

    override fun setAccessToken(accessToken: String) = synchronized(this) {
        this.accessToken = accessToken
    }

    override fun setRefreshToken(refreshToken: String) = synchronized(this) {
        this.refreshToken = refreshToken
    }

    override fun setIdToken(idToken: String) = synchronized(this) {
        this.idToken = idToken
    }

    override fun getAccessToken(): String? = synchronized(this) {
        this.accessToken
    }

    override fun getRefreshToken(): String? = synchronized(this) {
        this.refreshToken
    }

    override fun getIdToken(): String? = synchronized(this) {
        this.idToken
    }

    /**
     * Clears all three tokens, whereas clearSession keeps the ID token.
     */
    override fun logout() = synchronized(this) {
        accessToken = null
        refreshToken = null
        idToken = null

    }

    /**
     * Leaves idToken set, so getRefreshAuthorizationHeader can still build a header after this
     * call.
     */
    override fun clearSession() = synchronized(this) {
        accessToken = null
        refreshToken = null
    }
}
