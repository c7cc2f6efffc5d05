/*
 * Refreshes OAuth tokens through a chain of asynchronous steps. It reads the refresh token,
 * fetches the server configuration from the discovery URI, sends an AppAuth refresh request, then
 * validates and stores the response. Every branch in these callbacks ends in exactly one call to
 * the listener's onSuccess or onFailure, so callers can treat the listener as the only completion
 * signal. New tokens are written to both runtime and disk storage. The id token is also saved per
 * identity type for later logout.
 */
package com.talsavio.orchestrator.auth

import com.talsavio.core.Logger2
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshListener
import com.talsavio.orchestrator.presentation.ui.login.tenantselection.IdentityType
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginType
import com.talsavio.orchestrator.state.LoginTypeSource
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse

/**
 * Class to handle refreshing auth tokens.
 */
class TokenRefresher(
    private val authorizationServiceManager: AuthServiceManager,
    private val runtimeAuthStorage: AuthTokenSource,
    private val diskAuthStorage: AuthTokenSource,
    private val identityServiceIdTokenFinder: IdTokenStore,
    private val config: AuthConfig,
    private val loginTypeStorage: LoginTypeSource,
) {

    /**
     * Refresh tokens and report back success or failure to the supplied [refreshListener].
     */
    fun refreshTokens(refreshListener: TokenRefreshListener) {
        Logger2.verbose("TokenRefresher", "Checking for refresh token.")
        // Only the runtime store is consulted. A token held solely on disk counts as missing and
        // fails at once without any network call.
        val refreshToken: String? = runtimeAuthStorage.getRefreshToken()
        if (refreshToken != null) {
            Logger2.verbose("TokenRefresher", "Have refresh token. Attempting to use refresh token to get new access token.")
            fetchDiscoveryConfig(refreshToken, refreshListener)
            return
        }
        Logger2.error("TokenRefresher", "Refresh token was null")
        refreshListener.onFailure(IllegalStateException("Refresh token was null"))
    }

    private fun fetchDiscoveryConfig(refreshToken: String, refreshListener: TokenRefreshListener) {
        Logger2.verbose("TokenRefresher", "Fetching authorization config from discovery uri.")
        // An exception takes precedence over a configuration. The else branch covers a callback
        // where both arguments are null.
        fetchAuthorizationConfig(config.discoveryUri) { serviceConfiguration, exception ->
            when {
                exception != null -> {
                    Logger2.wtf("TokenRefresher", exception)
                    refreshListener.onFailure(exception)
                }
                serviceConfiguration != null ->
                    requestAccessToken(serviceConfiguration, refreshToken, refreshListener)
                else -> {
                    Logger2.error("TokenRefresher", "Unknown error.")
                    refreshListener.onFailure(IllegalStateException("Unknown error."))
                }
            }
        }
    }

    private fun requestAccessToken(
        serviceConfiguration: AuthorizationServiceConfiguration,
        refreshToken: String,
        refreshListener: TokenRefreshListener
    ) {
        // AppAuth infers the refresh_token grant type because a refresh token is set and no
        // authorization code is.
        val tokenRequest = TokenRequest.Builder(serviceConfiguration, config.clientId)
            .setRefreshToken(refreshToken)
            .build()
        sendRefreshRequest(authorizationServiceManager.getAuthService(), tokenRequest, refreshListener)
    }

    private fun sendRefreshRequest(
        authService: AuthorizationService,
        tokenRequest: TokenRequest,
        refreshListener: TokenRefreshListener
    ) {
        Logger2.verbose("TokenRefresher", "Performing token refresh request...")
        // The same precedence holds as in discovery: an exception first, then a response, and
        // otherwise a generic failure when both are null.
        authService.performTokenRequest(tokenRequest) { response, exception ->
            when {
                exception != null -> {
                    Logger2.verbose("TokenRefresher", "Authorization Exception occurred")
                    Logger2.wtf("TokenRefresher", exception)
                    refreshListener.onFailure(exception)
                }
                response != null -> {
                    Logger2.verbose("TokenRefresher", "Received token response.")
                    handleRefreshResponse(response, refreshListener)
                }
                else -> {
                    Logger2.error("TokenRefresher", "Unknown refresh error.")
                    refreshListener.onFailure(IllegalStateException("Unknown refresh error."))
                }
            }
        }
    }

    private fun handleRefreshResponse(
        response: TokenResponse,
        refreshListener: TokenRefreshListener
    ) {
        Logger2.verbose("TokenRefresher", "Received refresh response success.")

        val idToken: String? = response.idToken
        val accessToken: String? = response.accessToken
        val refreshToken: String? = response.refreshToken

        // Check that all required tokens were returned
        when {
            // All three tokens must be present, and a partial response stores nothing. Example:
            // new id and access tokens but no refresh token produce "Has idToken: true
            // accessToken: true refreshToken: false" and onFailure, and this code leaves the
            // stored tokens untouched.
            idToken != null && accessToken != null && refreshToken != null -> {
                storeTokens(accessToken, idToken, refreshToken)
                refreshListener.onSuccess()
            }
            else -> {
                val errMsg = "Has idToken: ${idToken != null} accessToken: ${accessToken != null} refreshToken: ${refreshToken != null}"
                Logger2.error("TokenRefresher", "Was unable to find required token after refresh.")
                Logger2.verbose("TokenRefresher", errMsg)
                refreshListener.onFailure(IllegalStateException("Was unable to find required token after refresh. $errMsg"))
            }
        }
    }

    private fun storeTokens(accessToken: String, idToken: String, refreshToken: String) {
        val loginType = loginTypeStorage.loginType
        // apply returns its receiver, so the elvis log runs only when the login type has no
        // identity mapping. The tokens below are stored either way.
        toIdentityType(loginType)?.apply {
            identityServiceIdTokenFinder.saveIdToken(this, idToken)
        } ?: Logger2.error("TokenRefresher", "Unable to set id token for logout. Unknown identity type due to $loginType")

        // Each token is written to runtime storage and then to disk, so both stores end up holding
        // the same three values.
        this.runtimeAuthStorage.setIdToken(idToken)
        this.diskAuthStorage.setIdToken(idToken)
        this.runtimeAuthStorage.setAccessToken(accessToken)
        this.diskAuthStorage.setAccessToken(accessToken)
        this.runtimeAuthStorage.setRefreshToken(refreshToken)
        this.diskAuthStorage.setRefreshToken(refreshToken)

        Logger2.verbose("TokenRefresher", "Updated all tokens")
    }

    /**
     * Only OnPremiseSso and CloudRpa map to an identity type. Any other login type returns null,
     * which skips the identity token store.
     */
    private fun toIdentityType(loginType: LoginType): IdentityType? {
        return when(loginType) {
            LoginType.OnPremiseSso -> IdentityType.ON_PREMISE
            LoginType.CloudRpa -> IdentityType.CLOUD
            else -> null
        }
    }
}
