package com.talsavio.orchestrator.data.network.trust

import com.talsavio.preferences.secure.PreferenceScope

/**
 * Basic implementation of the password source by using the preferences as persistence layer to store/retrieve the password.
 */
class PersistedTrustPasswordSource: TrustPasswordSource {

    companion object {
        private const val DB_TRUST_DROWSSAP = "TRUST_DROWSSAP"
    }

    private val preferences = PreferenceScope.PreferenceDefaults

    override fun getPassword(): String {
        var trustPassword = preferences.get(DB_TRUST_DROWSSAP)

        // The first call stores a 32-character random password; later calls return the stored
        // value, so the keystore keeps opening with the same password.
        if (trustPassword == null){
            trustPassword = RandomPasswords.randomString(32)
            preferences.put(DB_TRUST_DROWSSAP, trustPassword)
        }

        return trustPassword
    }
}
