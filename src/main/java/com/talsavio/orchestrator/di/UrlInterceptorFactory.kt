/*
 * Builds UrlValidationRepository from ten dependencies resolved in the scope. They are the
 * metadata and account apis, a named UrlInterceptor, session, app and web settings, a
 * RestrictionRepository, the analytics property provider, a FeatureFlagClient and a SettingsStore.
 * The constructed class is returned under its own type.
 */
package com.talsavio.orchestrator.di

import com.talsavio.featureflags.FeatureFlagClient
import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.api.endpoints.MetadataApi
import com.talsavio.orchestrator.auth.interceptors.UrlInterceptor
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.preferences.session.SessionStore
import com.talsavio.orchestrator.repository.UrlValidationRepository
import com.talsavio.orchestrator.repository.RestrictionRepository
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.preferences.d.AppSettings
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Stateless. Each invoke resolves all ten dependencies again and constructs a new repository.
 */
internal object UrlInterceptorFactory : Function2<Scope, ParametersHolder, UrlValidationRepository> {
    /**
     * The UrlInterceptor is looked up by the name urlInterceptor, so an unnamed UrlInterceptor
     * definition would not satisfy it. AnalyticsPropertyProvider is what AnalyticsServiceFactory
     * returns, so resolving it can run that factory's seven lookups first. None of those seven
     * types is UrlValidationRepository. Lookups proceed left to right, and the first failure
     * aborts construction.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): UrlValidationRepository =

        UrlValidationRepository(
            (`$this$single`.get(
                clazz = MetadataApi::class,
                qualifier = null,
                parameters = null,
            ) as MetadataApi),
            (`$this$single`.get(
                clazz = UrlInterceptor::class,
                qualifier = named("urlInterceptor"),
                parameters = null,
            ) as UrlInterceptor),
            (`$this$single`.get(
                clazz = SessionStore::class,
                qualifier = null,
                parameters = null,
            ) as SessionStore),
            (`$this$single`.get(
                clazz = AppSettings::class,
                qualifier = null,
                parameters = null,
            ) as AppSettings),
            (`$this$single`.get(
                clazz = AccountApi::class,
                qualifier = null,
                parameters = null,
            ) as AccountApi),
            (`$this$single`.get(
                clazz = WebSettingsProvider::class,
                qualifier = null,
                parameters = null,
            ) as WebSettingsProvider),
            (`$this$single`.get(
                clazz = RestrictionRepository::class,
                qualifier = null,
                parameters = null,
            ) as RestrictionRepository),
            (`$this$single`.get(
                clazz = AnalyticsPropertyProvider::class,
                qualifier = null,
                parameters = null,
            ) as AnalyticsPropertyProvider),
            (`$this$single`.get(
                clazz = FeatureFlagClient::class,
                qualifier = null,
                parameters = null,
            ) as FeatureFlagClient),
            (`$this$single`.get(
                clazz = SettingsStore::class,
                qualifier = null,
                parameters = null,
            ) as SettingsStore),
        )
}
