/*
 * Holds one LiveData that is true only when all four webhook permissions are granted.
 * createPermissionKeysLiveData supplies its first value, and refreshPermissions recomputes it
 * through the registry's areAllGranted.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.talsavio.orchestrator.misc.PermissionRegistry
import com.talsavio.orchestrator.misc.createPermissionKeysLiveData

/**
 * Tracks webhook permission state and refreshes it from the global permission registry.
 */
class WebhookPermissionState {
    private val webhookPermissionState: MutableLiveData<Boolean> =
        createPermissionKeysLiveData(webhookPermissions)

    val isWebhookPermitted: Boolean
        get() = webhookPermissionState.value == true

    fun getWebhookPermittedLiveData(): LiveData<Boolean> = webhookPermissionState

    fun refreshPermissions() {
        val allPermissionsAllowed =
            PermissionRegistry.instance.areAllGranted(webhookPermissions)
        webhookPermissionState.value = allPermissionsAllowed
    }

    private companion object {
        private val webhookPermissions = listOf(
            "Webhooks.View",
            "Webhooks.Edit",
            "Webhooks.Create",
            "Webhooks.Delete"
        )
    }
}
