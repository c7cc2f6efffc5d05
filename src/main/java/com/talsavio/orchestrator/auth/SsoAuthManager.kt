/*
 * Wraps one deployment type's authorization flow behind login-intent, logout-intent,
 * result-parsing and code-exchange calls. A caller launches the intent from startAuthorization or
 * startLogoutWithIdToken. It then passes the returned data to parseAuthResult with a matching
 * isLogout flag. A Success result carries the AuthorizationResponse that exchangeAuthCode turns
 * into tokens.
 */
package com.talsavio.orchestrator.auth

import android.content.Intent
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.di.DeploymentType
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.EndSessionResponse
import net.openid.appauth.TokenResponse

class SsoAuthManager(
    ssoType: DeploymentType,
) {
    private val authFlow = AuthorizationIntentCreator(ssoType)

    fun startAuthorization(onAuthorizationIntentCreation: (Intent?, Exception?) -> Unit) {
        authFlow.requestAuthorizationIntent(onAuthorizationIntentCreation)
    }

    fun startLogoutWithIdToken(idToken: String, onAuthorizationIntentCreation: (Intent?, Exception?) -> Unit) {
        authFlow.requestAuthorizationIntentWithIdToken(idToken, onAuthorizationIntentCreation)
    }

    /**
     * An error in the intent wins over any response. The isLogout flag decides which response type
     * is read, so a logout result parsed with isLogout false, or the reverse, ends as Unknown.
     */
    fun parseAuthResult(data: Intent, isLogout: Boolean): SsoAuthResult {
        val authException = AuthorizationException.fromIntent(data)
        if (authException != null) {
            return SsoAuthResult.Error(authException)
        }

        val result: SsoAuthResult? = when {
            isLogout -> when (EndSessionResponse.fromIntent(data)) {
                null -> null
                else -> SsoAuthResult.Logout
            }
            else -> AuthorizationResponse.fromIntent(data)
                ?.let { response -> SsoAuthResult.Success(response) }
        }

        return result ?: SsoAuthResult.Unknown
    }

    fun cancelFlow() {
        authFlow.dispose()
    }

    fun exchangeAuthCode(
        authorizationResponse: AuthorizationResponse,
        onSuccess: (TokenResponse) -> Unit,
        onFailure: (AuthorizationException) -> Unit,
    ) {
        Logger2.verbose("AuthCodeExchanger", "Authorization code exchange requested")
        // The call is fully qualified so it reaches the package-level function instead of
        // resolving to this member and recursing. onSuccess runs only for a non-null token
        // response.
        com.talsavio.orchestrator.auth.exchangeAuthCode(
            authorizationResponse,
            { response -> response?.let(onSuccess) },
            onFailure,
        )
    }
}
