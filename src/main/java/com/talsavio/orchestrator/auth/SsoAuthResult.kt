/*
 * Outcome of parsing an SSO result intent: authorization success, AppAuth error, completed logout,
 * or Unknown when no expected response is present.
 */
package com.talsavio.orchestrator.auth

import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse

sealed class SsoAuthResult {
    class Success(val authorizationResponse: AuthorizationResponse) : SsoAuthResult()
    class Error(val authorizationException: AuthorizationException) : SsoAuthResult()
    object Logout: SsoAuthResult()
    object Unknown : SsoAuthResult()
}
