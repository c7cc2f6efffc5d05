package com.talsavio.orchestrator.repository

import com.talsavio.core.CoroutineScopes
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.api.WebhookApi
import com.talsavio.orchestrator.misc.WebSettingsProvider
import com.talsavio.orchestrator.misc.createWebHookValue
import com.talsavio.preferences.d.AppSettings
import com.talsavio.preferences.session.SessionStore
import kotlinx.coroutines.launch

/**
 * Holds the device's push token. A new token is carried over to this device's webhooks on the
 * server (odata/Webhooks) that still hold an older one; their events and enabled flag stay.
 */
class NotificationTokenRefresherImpl(
    private val webhookApi: WebhookApi,
    private val sessionStore: SessionStore,
    private val appSettings: AppSettings,
    private val webSettingsProvider: WebSettingsProvider,
) : StoredValue {

    override var value: String? = null
        set(token) {
            field = token
            if (token != null) CoroutineScopes.backgroundScope.launch { moveWebHooksTo(token) }
        }

    private fun moveWebHooksTo(token: String) {
        runCatching {
            val webHooks = webhookApi.getWebhooks().execute().body()?.value ?: return
            val deviceId = appSettings.getDeviceSecureId().orEmpty()
            filterWebHooksList(deviceId, token, webHooks).forEach { webHook ->
                val webHookValue = createWebHookValue(
                    deviceId,
                    sessionStore.getTenantDisplayName(),
                    token,
                    webHook.events.orEmpty(),
                    webHook.enabled == true,
                    webSettingsProvider
                )
                webhookApi.updateWebhook(webHook.id ?: return@forEach, webHookValue).execute()
            }
        }.onFailure { Logger2.error("NotificationTokenRefresher", "Push token not sent: ${it.message}") }
    }
}
