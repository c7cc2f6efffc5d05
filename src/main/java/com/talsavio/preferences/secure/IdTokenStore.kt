/*
 * Stores, clears and reads one ID token per orchestrator instance URL.
 */
package com.talsavio.preferences.secure

interface IdTokenStore {
    fun saveIdToken(orchestratorInstanceUrl: String, idToken: String)
    fun clearIdToken(orchestratorInstanceUrl: String)
    fun getIdToken(orchestratorInstanceUrl: String): String?
}
