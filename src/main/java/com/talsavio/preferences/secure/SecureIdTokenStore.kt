/*
 * Keeps one ID token per orchestrator URL in a SecureStorage by prefixing the URL to form the
 * storage key. Save, clear and get all derive the same key, so a token saved for one URL is only
 * visible through that URL.
 */
package com.talsavio.preferences.secure

class SecureIdTokenStore(
    private val securePreferenceStorage: SecureStorage,
) : IdTokenStore {

    private fun idTokenKey(orchestratorInstanceUrl: String) = "id_token_" + orchestratorInstanceUrl

    override fun saveIdToken(orchestratorInstanceUrl: String, idToken: String) {
        securePreferenceStorage.put(idTokenKey(orchestratorInstanceUrl), idToken)
    }

    override fun clearIdToken(orchestratorInstanceUrl: String) {
        securePreferenceStorage.remove(idTokenKey(orchestratorInstanceUrl))
    }

    override fun getIdToken(orchestratorInstanceUrl: String): String? =
        securePreferenceStorage.get(idTokenKey(orchestratorInstanceUrl))

}
