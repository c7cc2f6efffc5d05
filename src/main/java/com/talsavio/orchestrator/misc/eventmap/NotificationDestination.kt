/*
 * Describes where a tapped notification or app action should lead: the event, the tenant to switch
 * to, the target screen and extra data. Validity depends only on the event type, so a NONE screen
 * still counts as valid.
 */
package com.talsavio.orchestrator.misc.eventmap

import com.talsavio.orchestrator.misc.appactions.AppActionType

data class NotificationDestination(
    val notificationEvent: NotificationEvent,
    val notificationTargetTenant: String?,
    val screen: Screen,
    val action: String? = null,
    val data: Map<String, String>? = null,
    val appActionType: AppActionType? = null,
) {
    fun isValid(): Boolean {
        return notificationEvent.eventType != NotificationEventType.UNKNOWN
    }
}
