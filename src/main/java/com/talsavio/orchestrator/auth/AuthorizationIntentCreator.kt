/*
 * Builds the browser intent for either login or logout against the identity configuration chosen
 * by deployment type. Each request reads the discovery URI from the named AuthConfig and fetches
 * the discovery document asynchronously. On success it turns the document into an
 * authorization-code request, or into an end-session request when an id token is supplied. Each
 * outcome reaches the caller's callback as either an intent or an exception, with discovery
 * problems mapped to localized AuthorizationExceptions. dispose releases the shared
 * AuthorizationService held by AuthServiceManager.
 */
package com.talsavio.orchestrator.auth

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.di.DeploymentType
import com.talsavio.orchestrator.misc.localizedString
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import com.talsavio.orchestrator.R

class AuthorizationIntentCreator(ssoType: DeploymentType) {
    private val authServiceHolder: AuthServiceManager by GlobalContext.get().inject()
    private val authService: AuthServiceManager
        get() = authServiceHolder

    /**
     * The deployment type picks the Koin qualifier name under which the matching AuthConfig is
     * looked up, and the when covers both enum values.
     */
    private val ssoConfigName = when (ssoType) {
        DeploymentType.CLOUD -> "cloudConfig"
        DeploymentType.ON_PREMISE -> "onPremiseConfig"
    }

    /**
     * Both injections are lazy, so the Koin lookups, including a failed lookup for the named
     * definition, happen on first use rather than at construction.
     */
    private val configHolder: AuthConfig by GlobalContext.get().inject(named(ssoConfigName))
    private val authConfig: AuthConfig
        get() = configHolder

    private fun startDiscoveryFetch(idToken: String? = null, onIntent: (Intent?, Exception?) -> Unit) {
        // getAuthService may dispose and rebuild the service if the browser setting changed, which
        // is why it is fetched again for every request.
        val service = authService.getAuthService()
        val uri = authConfig.discoveryUri
        Logger2.verbose(this.javaClass.simpleName, "Fetching authorization via discovery..." + uri)
        fetchDiscoveryAndCreateIntent(idToken, uri, service, onIntent)
    }

    private fun buildAuthorizationOrLogoutIntent(
        idToken: String?,
        service: AuthorizationService,
        config: AuthorizationServiceConfiguration
    ) = if (idToken == null) {
        val request = AuthorizationRequest.Builder(
            config,
            authConfig.clientId,
            "code",
            authConfig.loginRedirectUri
        )
            .setScope(authConfig.authorizationScope)
            .build()
        service.getAuthorizationRequestIntent(request)
    } else {
        val request = EndSessionRequest.Builder(config).setIdTokenHint(idToken)
            .setPostLogoutRedirectUri(authConfig.logoutRedirectUri).build()
        service.getEndSessionRequestIntent(request)

    }

    // Title and message come from string resources
    private fun createMissingDiscoveryError() = AuthorizationException(
        0,
        0,
        localizedString(R.string.discovery_error_title),
        localizedString(R.string.discovery_missing_message),
        null,
        null
    )

    /**
     * Shares its title with the missing-document error but carries the parse-failure message.
     */
    private fun createDiscoveryFailureError() = AuthorizationException(
        0,
        0,
        localizedString(R.string.discovery_error_title),
        localizedString(R.string.discovery_failed_message),
        null,
        null
    )

    private fun fetchDiscoveryAndCreateIntent(
        idToken: String?,
        uri: Uri,
        service: AuthorizationService,
        onIntent: (Intent?, Exception?) -> Unit
    ) {
        fetchAuthorizationConfig(uri) { config, e ->
            if (e != null) {
                Logger2.error(this.javaClass.simpleName, "Error retrieving discovery document")
                // Parse failures are replaced by the localized error, while any other fetch error
                // is forwarded unchanged; both are logged first.
                if (e.isJsonDeserializationError()) {
                    Logger2.wtf(this.javaClass.simpleName, e)
                    onIntent(null, createDiscoveryFailureError())
                } else {
                    Logger2.wtf(this.javaClass.simpleName, e)
                    onIntent(null, e)
                }
                // Returning here keeps the callback from being called a second time further down.
                return@fetchAuthorizationConfig
            }

            // A null configuration with no exception is still reported as an error, so the caller
            // does not receive an intent and an exception that are both null.
            config ?: run {
                val missingDiscoveryError = createMissingDiscoveryError()
                Logger2.wtf(this.javaClass.simpleName, missingDiscoveryError)
                onIntent(null, missingDiscoveryError)
                return@fetchAuthorizationConfig
            }

            Logger2.verbose(this.javaClass.simpleName, "Did retrieve discovery document")
            try {
                val intent = buildAuthorizationOrLogoutIntent(idToken, service, config)
                Logger2.verbose(this.javaClass.simpleName, "Created authorization intent: $intent")
                onIntent(intent, null)
            } catch (e: ActivityNotFoundException) {
                Logger2.wtf(this.javaClass.simpleName, e)
                onIntent(null, e)
            } catch (e: IllegalStateException) {
                Logger2.wtf(this.javaClass.simpleName, e)
                onIntent(null, e)
            }
        }
    }

    /**
     * Matches only when code is 5 and errorDescription is exactly this text. Otherwise the exception is forwarded
     * unchanged.
     */
    private fun AuthorizationException.isJsonDeserializationError() = this.code == 5 && errorDescription == "JSON deserialization error"

    fun requestAuthorizationIntent(onAuthorizationIntentCreation: (Intent?, Exception?) -> Unit) {
        startDiscoveryFetch(onIntent = onAuthorizationIntentCreation)
    }

    fun requestAuthorizationIntentWithIdToken(idToken: String, onAuthorizationIntentCreation: (Intent?, Exception?) -> Unit) {
        startDiscoveryFetch(idToken, onAuthorizationIntentCreation)
    }

    fun dispose() {
        authService.dispose()
    }
}
