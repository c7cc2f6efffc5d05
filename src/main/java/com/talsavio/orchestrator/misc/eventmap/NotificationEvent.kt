/*
 * Models the event behind a navigation. Every event carries a type plus optional tenant and
 * organization unit ids, and task events also carry how the task's assignment changed.
 */
package com.talsavio.orchestrator.misc.eventmap

sealed class NotificationEvent(
    val eventType: NotificationEventType,
    val tenantId: String?,
    val tenantName: String?,
    val organizationUnitId: String?,
) {
    /**
     * The router builds this for every type except the four task types, and for fragment-key
     * destinations.
     */
    class SimpleNotificationEvent(
        notificationEventType: NotificationEventType,
        tenantId: String? = null,
        tenantName: String? = null,
        organizationUnitId: String? = null
    ) : NotificationEvent(notificationEventType, tenantId, tenantName, organizationUnitId)

    /**
     * assignmentChange is null when the intent carried no assignment extra.
     */
    class AssignmentNotificationEvent(
        notificationEventType: NotificationEventType,
        val assignmentChange: TaskAssignmentChange?,
        tenantId: String?,
        tenantName: String?,
        organizationUnitId: String?
    ) : NotificationEvent(notificationEventType, tenantId, tenantName, organizationUnitId)
}
