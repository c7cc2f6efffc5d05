package com.talsavio.orchestrator.repository

import com.talsavio.core.applicationScope
import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.session.SessionStore
import kotlinx.coroutines.launch

class NotificationTokenWebHookRefresherImpl(
    private val webHooksService: WebhookApi,
    private val userPreferences: SessionStore,
    private val orchestratorSettingsManager: WebSettingsProvider,
    devicePreferences: AppSettings
) : StoredValue {
    /**
     * The device id is read once at construction, so getValue returns that same value for this
     * object's lifetime.
     */
    private val deviceId = devicePreferences.getDeviceSecureId()

    override fun getValue() = deviceId

    override fun determineNotificationsEnabledStatus(token: String) {

        // Registration runs in the application scope, so this method returns before it finishes.
        applicationScope().launch {
            registerNotificationToken(
                this@NotificationTokenWebHookRefresherImpl,
                webHooksService, userPreferences, orchestratorSettingsManager,
                token
            )
        }
    }
}
