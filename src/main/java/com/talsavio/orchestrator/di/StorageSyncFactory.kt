/*
 * Builds CurrentUserRepository as a UserInfoRepositoryImpl from eleven dependencies resolved in
 * the scope. It is the only factory here that takes both named AuthTokenSource definitions,
 * RuntimeAuthStorage and DiskAuthStorage. An unqualified AuthTokenSource request would match
 * neither. It also takes the outputs of two other factories, WebHookNotificationProcessor and
 * AnalyticsPropertyProvider. Resolving it can therefore run those factories first, adding six plus
 * seven, or thirteen, further lookups before the user repository itself is constructed.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.endpoints.AccountApi
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.preferences.session.SessionStore
import com.talsavio.orchestrator.repository.CurrentUserRepository
import com.talsavio.orchestrator.repository.SuspendableTask
import com.talsavio.orchestrator.repository.UserInfoRepositoryImpl
import com.talsavio.orchestrator.repository.WebHookNotificationProcessor
import com.talsavio.orchestrator.feature.FeatureSet2
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.state.AuthTokenSource
import com.talsavio.orchestrator.state.LoginTypeSource
import com.talsavio.realm.favorite.UserStore
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Holds no state between calls. Arguments are evaluated left to right, so the account api and the
 * runtime token source are resolved before the disk source. SuspendableTask, LoginTypeSource,
 * UserStore and SessionStore are all resolved before the webhook processor. An exception from any
 * lookup, including one raised while RuntimeConfigFactory or AnalyticsServiceFactory build their
 * results, propagates out of invoke and no repository is built.
 */
internal object StorageSyncFactory : Function2<Scope, ParametersHolder, CurrentUserRepository> {
    /**
     * Both values share one type, so swapping those two arguments still compiles but silently
     * exchanges the runtime and disk sources. Keep them in the constructor's order.
     * WebHookNotificationProcessor and AnalyticsPropertyProvider are the types RuntimeConfigFactory and
     * AnalyticsServiceFactory build. Neither may come to need CurrentUserRepository, or resolution
     * would loop. The second argument is unused.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): CurrentUserRepository =

        UserInfoRepositoryImpl(
            (`$this$single`.get(
                clazz = AccountApi::class,
                qualifier = null,
                parameters = null,
            ) as AccountApi),
            (`$this$single`.get(
                clazz = AuthTokenSource::class,
                qualifier = named("RuntimeAuthStorage"),
                parameters = null,
            ) as AuthTokenSource),
            (`$this$single`.get(
                clazz = AuthTokenSource::class,
                qualifier = named("DiskAuthStorage"),
                parameters = null,
            ) as AuthTokenSource),
            (`$this$single`.get(
                clazz = SuspendableTask::class,
                qualifier = null,
                parameters = null,
            ) as SuspendableTask),
            (`$this$single`.get(
                clazz = LoginTypeSource::class,
                qualifier = null,
                parameters = null,
            ) as LoginTypeSource),
            (`$this$single`.get(
                clazz = UserStore::class,
                qualifier = null,
                parameters = null,
            ) as UserStore),
            (`$this$single`.get(
                clazz = SessionStore::class,
                qualifier = null,
                parameters = null,
            ) as SessionStore),
            (`$this$single`.get(
                clazz = WebHookNotificationProcessor::class,
                qualifier = null,
                parameters = null,
            ) as WebHookNotificationProcessor),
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
                clazz = AnalyticsPropertyProvider::class,
                qualifier = null,
                parameters = null,
            ) as AnalyticsPropertyProvider),
        )
}
