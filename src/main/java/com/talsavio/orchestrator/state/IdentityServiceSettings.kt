/*
 * Implements CredentialStore on top of SessionStore's identity service URL entry: getStoredToken
 * reads it, setStoredToken logs the new value at verbose level and then saves it, and clear
 * removes it.
 */
package com.talsavio.orchestrator.state

import com.talsavio.core.Logger2
import com.talsavio.preferences.session.SessionStore

class IdentityServiceSettings(userPreferenceStorage: SessionStore) : CredentialStore {
    private val preferences = userPreferenceStorage

    override fun getStoredToken(): String? {
        return preferences.getIdentityServiceUrl()
    }

    override fun setStoredToken(identityServiceUrl: String) {
        Logger2.instance.verbose(javaClass.simpleName, "Setting identity service domain to $identityServiceUrl")

        preferences.setIdentityServiceUrl(identityServiceUrl)
    }

    override fun clear() {
        preferences.clearIdentityServiceUrl()
    }
}
