/*
 * Defines get, set and clear for access, ID and refresh tokens, each held singly.
 */
package com.talsavio.preferences.secure

interface TokenStore {
    fun getAccessToken(): String?
    fun setAccessToken(accessToken: String)
    fun clearAccessToken()
    fun getIdToken(): String?
    fun setIdToken(idToken: String)
    fun clearIdToken()
    fun getRefreshToken(): String?
    fun setRefreshToken(refreshToken: String)
    fun clearRefreshToken()
}
