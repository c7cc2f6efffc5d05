/*
 * Exchanges an authorization response's code for tokens and reports the outcome through one of two
 * callbacks. exchangeAuthCode takes the shared AuthorizationService from AuthServiceManager and
 * builds the token request from the response. It hands both to doTokenExchange, whose asynchronous
 * callback chooses between success and failure.
 */
package com.talsavio.orchestrator.auth

import com.talsavio.core.Logger2
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import org.koin.core.context.GlobalContext

fun exchangeAuthCode(
    authResponse: AuthorizationResponse,
    onSuccess: (TokenResponse?) -> Unit,
    onFailure: (AuthorizationException) -> Unit
) {
    Logger2.verbose(TAG, "Starting auth code exchange...")

    // Resolved lazily from the Koin global context on first use in the next lines, so Koin must be
    // started before this function runs.
    val serviceManagerProvider: AuthServiceManager by GlobalContext.get().inject()

    val authService = serviceManagerProvider.getAuthService()
    val tokenExchangeRequest = authResponse.createTokenExchangeRequest()

    doTokenExchange(authService, tokenExchangeRequest, onSuccess, onFailure)
}

private fun doTokenExchange(
    authService: AuthorizationService,
    tokenExchangeRequest: TokenRequest,
    onSuccess: (TokenResponse?) -> Unit,
    onFailure: (AuthorizationException) -> Unit
) {
    Logger2.verbose(TAG, "Performing token exchange request")

    authService.performTokenRequest(tokenExchangeRequest, object : AuthorizationService.TokenResponseCallback {
        override fun onTokenRequestCompleted(response: TokenResponse?, e: AuthorizationException?) {
            val accessToken = response?.accessToken
            val idToken = response?.idToken
            val refreshToken = response?.refreshToken

            // A reported exception takes precedence over any response; success needs both an
            // access token and an id token, while a missing refresh token is only logged.
            if (e != null) {
                onFailure(e)
            } else if ((accessToken != null) && (idToken != null)) {
                Logger2.verbose(TAG, "Received access token and id token, refresh token present: ${refreshToken != null}")
                onSuccess(response)
            } else {
                // For example, a response with an access token but no id token ends here with a
                // generic error.
                onFailure(unknownTokenError())
            }
        }
    })
}

private fun unknownTokenError(): AuthorizationException =
    AuthorizationException(
        0,
        0,
        "Unknown Token Request Error",
        "Unknown Token Request Error",
        null,
        null
    )

private const val TAG = "AuthCodeExchanger"
