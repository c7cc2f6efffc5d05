/*
 * Fetches an OpenID discovery document and passes the resulting configuration or exception
 * straight to the caller.
 */
package com.talsavio.orchestrator.auth

import android.net.Uri
import com.talsavio.core.Logger2
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.connectivity.ConnectionBuilder
import org.koin.core.context.GlobalContext

fun fetchAuthorizationConfig(
    discoveryUri: Uri,
    onFetchCompleted: (AuthorizationServiceConfiguration?, AuthorizationException?) -> Unit
) {
    Logger2.verbose(TAG, "Attempting to fetch authorization config via discovery url $discoveryUri")



    // Resolved lazily from Koin and first read when passed to fetchFromUrl below, which uses it to
    // open the HTTP connection.
    val connectionBuilder: ConnectionBuilder by GlobalContext.get().inject()

    AuthorizationServiceConfiguration.fetchFromUrl(discoveryUri, object : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
        override fun onFetchConfigurationCompleted(serviceConfiguration: AuthorizationServiceConfiguration?, ex: AuthorizationException?) {
            Logger2.verbose(TAG, "Finished fetching authorization via discovery.")
            // Both values are forwarded unchanged, and the caller decides what a null
            // configuration with no error means.
            onFetchCompleted(serviceConfiguration, ex)
        }
    }, connectionBuilder)
}

private const val TAG = "AuthorizationServiceConfigFetcher"
