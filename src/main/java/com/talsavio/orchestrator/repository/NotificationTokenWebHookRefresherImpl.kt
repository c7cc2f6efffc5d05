package com.talsavio.orchestrator.repository

import com.talsavio.core.CoroutineScopes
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

    /**
     * Reads the device id. Setting a new push token re-registers this device's webhooks with it;
     * registration runs in the application scope, so the setter returns before it finishes.
     */
    override var value: String?
        get() = deviceId
        set(token) {
            CoroutineScopes.applicationScope.launch {
                determineNotificationsEnabledStatus(
                    this@NotificationTokenWebHookRefresherImpl,
                    webHooksService, userPreferences, orchestratorSettingsManager,
                    token
                )
            }
        }
}
