/*
 * Declares reading, writing and clearing one stored token.
 */
package com.talsavio.orchestrator.state

interface CredentialStore {
    fun getStoredToken(): String?
    fun setStoredToken(storedToken: String)
    fun clear()
}
