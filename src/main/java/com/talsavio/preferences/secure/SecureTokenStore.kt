/*
 * Keeps one access token, one ID token and one refresh token in a SecureStorage under fixed keys.
 * Each token type has exactly one slot, so a set call replaces the previous value and a clear call
 * removes it.
 */
package com.talsavio.preferences.secure

class SecureTokenStore(
    private val securePreferenceStorage: SecureStorage,
) : TokenStore {

    /**
     * These keys are shared by all instances over the same storage. "ID_TOKEN" differs in case
     * from the "id_token_" prefix that SecureIdTokenStore uses, so the two stores write distinct
     * entries.
     */
    companion object {
        private const val ACCESS_TOKEN_KEY = "ACCESS_TOKEN"
        private const val ID_TOKEN_KEY = "ID_TOKEN"
        private const val REFRESH_TOKEN_KEY = "REFRESH_TOKEN"
    }

    override fun getAccessToken(): String? = securePreferenceStorage[ACCESS_TOKEN_KEY]

    override fun setAccessToken(accessToken: String) {
        securePreferenceStorage.put(ACCESS_TOKEN_KEY, accessToken)
    }

    override fun clearAccessToken() {
        securePreferenceStorage.remove(ACCESS_TOKEN_KEY)
    }

    override fun getIdToken(): String? = securePreferenceStorage[ID_TOKEN_KEY]

    override fun setIdToken(idToken: String) {
        securePreferenceStorage.put(ID_TOKEN_KEY, idToken)
    }

    override fun clearIdToken() {
        securePreferenceStorage.remove(ID_TOKEN_KEY)
    }

    override fun getRefreshToken(): String? = securePreferenceStorage[REFRESH_TOKEN_KEY]

    override fun setRefreshToken(refreshToken: String) {
        securePreferenceStorage.put(REFRESH_TOKEN_KEY, refreshToken)
    }

    override fun clearRefreshToken() {
        securePreferenceStorage.remove(REFRESH_TOKEN_KEY)
    }

}
