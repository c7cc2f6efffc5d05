/*
 * Owns one cached AppAuth AuthorizationService and recreates it when the browser policy changes.
 * getAuthService first checks again whether Samsung browsers must be denied. If the matcher kind
 * differs from the cached one, it disposes the old service and stores the new matcher. It then
 * builds a service lazily with that matcher and the injected ConnectionBuilder. dispose releases
 * the cached service, so the next getAuthService call builds a fresh one.
 */
package com.talsavio.orchestrator.auth

import android.content.Context
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.extensions.shouldBlockSamsungBrowser
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.browser.BrowserDenyList
import net.openid.appauth.browser.BrowserMatcher
import net.openid.appauth.browser.VersionedBrowserMatcher
import net.openid.appauth.connectivity.ConnectionBuilder

class AuthServiceManager(
    private val context: Context,
    private val connectionBuilder: ConnectionBuilder,
    private val orchestratorSettingsManager: WebSettingsProvider
) {
    private var authService: AuthorizationService? = null
    /**
     * Starts as the allow-any matcher, and updateBrowserMatcher replaces it when the setting calls
     * for a different kind.
     */
    private var browserMatcher: BrowserMatcher = AnyBrowserMatcher.INSTANCE

    private fun createAuthService(
        context: Context,
        browserMatcher: BrowserMatcher
    ): AuthorizationService {
        val configuration: AppAuthConfiguration = AppAuthConfiguration.Builder()
            .setBrowserMatcher(browserMatcher)
            .setConnectionBuilder(connectionBuilder)
            .build()
        return AuthorizationService(context, configuration)
    }

    private fun selectBrowserMatcher(): BrowserMatcher = if (orchestratorSettingsManager.shouldBlockSamsungBrowser()) {
        BrowserDenyList(
            VersionedBrowserMatcher.SAMSUNG_BROWSER,
            VersionedBrowserMatcher.SAMSUNG_CUSTOM_TAB
        )
    } else AnyBrowserMatcher.INSTANCE

    private fun updateBrowserMatcher() {
        val updatedBrowserMatcher = selectBrowserMatcher()
        // Only the class is compared, so switching between a deny list and the allow-any matcher
        // forces a new service, while two deny-list instances count as equal and keep the existing
        // one.
        if (browserMatcher::class != updatedBrowserMatcher::class) {
            dispose()
            browserMatcher = updatedBrowserMatcher
        }
    }

    fun dispose() {
        authService?.let {
            Logger2.verbose(this::class.java.simpleName, "Disposing of AuthService")
            it.dispose()
        }
        authService = null
    }

    fun getAuthService(): AuthorizationService {
        updateBrowserMatcher()

        val authService = authService
        return if (authService != null) {
            Logger2.verbose(this::class.java.simpleName, "Re-using old AuthService")
            authService
        } else {
            Logger2.verbose(this::class.java.simpleName, "Creating new AuthService")
            // Built with the application context and cached for reuse until dispose or a matcher
            // change.
            createAuthService(context.applicationContext, browserMatcher).also { this.authService = it}
        }
    }
}
