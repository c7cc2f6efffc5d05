/*
 * Wires the notification path: WebHookNotificationProcessorImpl receives the webhook api, a
 * NotificationTokenSource, the webhook state, the session store, web settings and app settings
 * from the Koin scope. The result is exposed as WebHookNotificationProcessor, the type
 * StorageSyncFactory resolves when it builds the current-user repository.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.notification.NotificationTokenSource
import com.talsavio.preferences.session.SessionStore
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.repository.WebHookNotificationProcessor
import com.talsavio.orchestrator.repository.WebHookNotificationProcessorImpl
import com.talsavio.orchestrator.state.WebHookStateSource
import com.talsavio.preferences.d.AppSettings
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * Builds WebHookNotificationProcessorImpl, returned as WebHookNotificationProcessor. UserInfoRepositoryImpl
 * takes that type, so these six dependencies must never need CurrentUserRepository, or resolution
 * would loop.
 */
internal object RuntimeConfigFactory : Function2<Scope, ParametersHolder, WebHookNotificationProcessor> {
    /**
     * All six lookups are unqualified and run in argument order, and the first with no matching
     * definition throws before construction. SessionStore, WebSettingsProvider and AppSettings are
     * also requested by other factories here. The processor receives whatever instance the scope
     * returns for each of them.
     */
    override operator fun invoke(
        `$this$single`: Scope,
        it: ParametersHolder,
    ): WebHookNotificationProcessor =

        WebHookNotificationProcessorImpl(
            (`$this$single`.get(
                clazz = WebhookApi::class,
                qualifier = null,
                parameters = null,
            ) as WebhookApi),
            (`$this$single`.get(
                clazz = NotificationTokenSource::class,
                qualifier = null,
                parameters = null,
            ) as NotificationTokenSource),
            (`$this$single`.get(
                clazz = WebHookStateSource::class,
                qualifier = null,
                parameters = null,
            ) as WebHookStateSource),
            (`$this$single`.get(
                clazz = SessionStore::class,
                qualifier = null,
                parameters = null,
            ) as SessionStore),
            (`$this$single`.get(
                clazz = WebSettingsProvider::class,
                qualifier = null,
                parameters = null,
            ) as WebSettingsProvider),
            (`$this$single`.get(
                clazz = AppSettings::class,
                qualifier = null,
                parameters = null,
            ) as AppSettings),
        )
}
