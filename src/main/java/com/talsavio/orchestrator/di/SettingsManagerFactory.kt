/*
 * Builds a NotificationTokenWebHookRefresherImpl from the scope's WebhookApi, the SessionStore,
 * the AppSettings and the WebSettingsProvider.
 */
package com.talsavio.orchestrator.di

import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.repository.NotificationTokenWebHookRefresherImpl
import com.talsavio.orchestrator.repository.StoredValue
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.session.SessionStore
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/**
 * StoredValue is provided by NotificationTokenWebHookRefresherImpl.
 */
internal object SettingsManagerFactory : Function2<Scope, ParametersHolder, StoredValue> {
    /**
     * SessionStore goes to userPreferences and AppSettings goes to devicePreferences. Because the
     * arguments are named, that pairing holds even if the constructor's parameter order changes.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): StoredValue = NotificationTokenWebHookRefresherImpl(
        webHooksService = scope.get<WebhookApi>(null, null),
        userPreferences = scope.get<SessionStore>(null, null),
        devicePreferences = scope.get<AppSettings>(null, null),
        orchestratorSettingsManager = scope.get<WebSettingsProvider>(null, null)
    )
}
