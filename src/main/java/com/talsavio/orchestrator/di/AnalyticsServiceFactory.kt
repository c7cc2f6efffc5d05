/*
 * Builds the AnalyticsPropertyProvider by resolving seven dependencies from a Koin scope and
 * passing them, in constructor order, to AnalyticsPropertiesBuilder. The object implements
 * Function2 over Scope and ParametersHolder, which matches the shape of a Koin definition. It can
 * therefore be handed to a module where a definition lambda is expected.
 */
package com.talsavio.orchestrator.di

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertiesBuilder
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.appearance.AppearanceSetting
import com.talsavio.preferences.session.SessionStore
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Holds no state. Every invoke call looks up its dependencies again and constructs a new
 * AnalyticsPropertiesBuilder, so any sharing of instances is decided outside this object.
 */
internal object AnalyticsServiceFactory : Function2<Scope, ParametersHolder, AnalyticsPropertyProvider> {
    /**
     * Kotlin evaluates the arguments left to right, so the lookups run in the listed order. The
     * first lookup with no matching definition throws before the constructor runs. AuthTokenSource
     * is the only qualified lookup: it takes the RuntimeAuthStorage definition, and an unqualified
     * request would not match a named one.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): AnalyticsPropertyProvider =

        AnalyticsPropertiesBuilder(
            (`$this$single`.get(
                clazz = AnalyticsGateway::class,
                qualifier = null,
                parameters = null,
            ) as AnalyticsGateway),
            (`$this$single`.get(
                clazz = LoginTypeSource::class,
                qualifier = null,
                parameters = null,
            ) as LoginTypeSource),
            (`$this$single`.get(
                clazz = SessionStore::class,
                qualifier = null,
                parameters = null,
            ) as SessionStore),
            (`$this$single`.get(
                clazz = AuthTokenSource::class,
                qualifier = named("RuntimeAuthStorage"),
                parameters = null,
            ) as AuthTokenSource),
            (`$this$single`.get(
                clazz = FeatureSet2::class,
                qualifier = null,
                parameters = null,
            ) as FeatureSet2),
            (`$this$single`.get(
                clazz = WebSettingsProvider::class,
                qualifier = null,
                parameters = null,
            ) as WebSettingsProvider),
            (`$this$single`.get(
                clazz = AppearanceSetting::class,
                qualifier = null,
                parameters = null,
            ) as AppearanceSetting),
        )
}
