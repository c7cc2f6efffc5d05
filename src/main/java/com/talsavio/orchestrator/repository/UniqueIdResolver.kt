/*
 * Derives an identifier that depends on the stored login type: for cloud logins it comes from the
 * ID token, and for on-premise logins it is the saved base URL, formatted for saving.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.core.Logger
import com.talsavio.core.util.toFormattedUrlForSaving
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.orchestrator.misc.extensions.prtIdFromToken
import com.talsavio.preferences.session.SessionStore

fun getUniqueIdForLoginType(
    loginTypeStorage: LoginTypeSource,
    authStorage: AuthTokenSource,
    userPreferenceStorage: SessionStore
): String {
    return when (loginTypeStorage.loginType) {
        LoginType.CloudRpa -> prtIdFromToken(authStorage.getIdToken())
        // When no login type is set, an error is logged and an empty string is returned instead of
        // throwing.
        LoginType.None -> {
            Logger.instance.error("getUniqueIdForLoginType", "Attempting to get unique id with ${LoginType.None}")
            ""
        }
        LoginType.OnPremiseSso, LoginType.OnPremiseBasic -> userPreferenceStorage.getUrlBase().toFormattedUrlForSaving()
    }
}
