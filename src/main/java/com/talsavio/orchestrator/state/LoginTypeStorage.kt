/*
 * Stores the login type in SessionStore as its integer code and reads it back on every access
 * without caching; clear writes None's code 0.
 */
package com.talsavio.orchestrator.state

import com.talsavio.preferences.session.SessionStore

class LoginTypeStorage(private val userPreferences: SessionStore) : LoginTypeSource {
    override fun clear() {
        loginType = LoginType.None
    }

    override var loginType: LoginType
        get() = when (userPreferences.getLoginType()) {
            LoginType.OnPremiseBasic.code -> LoginType.OnPremiseBasic
            LoginType.OnPremiseSso.code -> LoginType.OnPremiseSso
            LoginType.CloudRpa.code -> LoginType.CloudRpa
            else -> LoginType.None
        }
        set(value) {
            userPreferences.setLoginType(value.code)
        }
}
