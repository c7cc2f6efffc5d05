/*
 * Declares how session tokens are read, stored and cleared, and how the access and refresh tokens
 * are given as Bearer header values.
 */
package com.talsavio.orchestrator.state

interface AuthTokenSource {
    fun getAccessToken(): String?
    fun getAuthorizationHeader(): String?
    fun getRefreshToken(): String?
    fun getIdToken(): String?

    fun clearSession()

    fun setAccessToken(accessToken: String)
    fun logout()
    fun setRefreshToken(refreshToken: String)
    fun setIdToken(idToken: String)
    fun getRefreshAuthorizationHeader(): String?
}
