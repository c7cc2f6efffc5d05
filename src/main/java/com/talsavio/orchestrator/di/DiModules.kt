/*
 * Declares a Koin module that wires the authentication graph. AuthConfig and the token stores feed
 * TokenRefresher, which also takes a fresh AuthServiceManager built on the shared
 * SsoHttpConnectionFactory. The singletons keep one TokenRefreshHandler, one pair of token stores
 * and one connection builder for the application's life. The factories build new managers,
 * refreshers and configs on each resolve.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.auth.AuthConfig
import com.talsavio.orchestrator.auth.AuthServiceManager
import com.talsavio.orchestrator.auth.IdTokenStore
import com.talsavio.orchestrator.auth.IdentityIdTokenStore
import com.talsavio.orchestrator.auth.SsoHttpConnectionFactory
import com.talsavio.orchestrator.auth.TokenRefresher
import com.talsavio.orchestrator.auth.interceptors.TokenRefreshHandler
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.preferences.session.SessionStore
import com.talsavio.preferences.secure.PreferenceScope
import com.talsavio.preferences.secure.SecureIdTokenStore
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import net.openid.appauth.connectivity.ConnectionBuilder

val authModule = module {

    /** ================================================
     * AUTH MODULE
     * ================================================ */

    factory {
        // This is a factory, so every get() returns a new manager, while the ConnectionBuilder it
        // takes is the single SsoHttpConnectionFactory defined below.
        AuthServiceManager(
            androidApplication().applicationContext,
            get<ConnectionBuilder>(),
            get<WebSettingsProvider>()
        )
    }


    single() { TokenRefreshHandler(
        get<LoginTypeSource>()
    ) }

    // The two AuthTokenSource arguments differ only by qualifier. Koin fails at resolve time
    // unless definitions with exactly these names are registered.
    factory() { TokenRefresher(
        get<AuthServiceManager>(),
        get<AuthTokenSource>(named("RuntimeAuthStorage")),
        get<AuthTokenSource>(named("DiskAuthStorage")),
        get<IdTokenStore>(),
        get<AuthConfig>(),
        get<LoginTypeSource>(),
    ) }

    factory<AuthConfig> {
        // This binding has no qualifier, so a plain get<AuthConfig>() lands here. The named cloud
        // and on-premise configs are reached only with their qualifiers.
        configFor(
            context = androidApplication().applicationContext,
            loginTypeStorage = get<LoginTypeSource>(),
            identityServiceDomainStorage = get(),
            userPreferenceStorage = get<SessionStore>()
        )
    }

    factory<AuthConfig>(named("cloudConfig")) {
        cloudConfig(
            context = androidApplication().applicationContext,
            identityServiceDomainStorage = get(),
            userPreferenceStorage = get()
        )
    }

    factory<AuthConfig>(named("onPremiseConfig")) {
        onPremiseConfig(
            context = androidApplication().applicationContext,
            identityServiceDomainStorage = get(),
            userPreferenceStorage = get()
        )
    }
    // This type is fully qualified because it shares its simple name with the imported auth
    // IdTokenStore. The identity store below wraps this instance.
    single<com.talsavio.preferences.secure.IdTokenStore> {
        SecureIdTokenStore(
            securePreferenceStorage = PreferenceScope.PreferenceDefaults,
        )
    }
    single<IdTokenStore> {
        IdentityIdTokenStore(
            identityServiceIdTokenTracker = get<com.talsavio.preferences.secure.IdTokenStore>(),
            environmentStorage = get(),
            userPreferenceStorage = get(),
        )
    }

    single<ConnectionBuilder> {
        SsoHttpConnectionFactory()
    }
}
