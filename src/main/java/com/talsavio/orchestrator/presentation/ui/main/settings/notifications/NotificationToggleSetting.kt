/*
 * Rows of the notification settings screen; each label is an event type value and is used as the
 * webhook event name.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

import com.talsavio.orchestrator.misc.eventmap.NotificationEventType

enum class NotificationToggleSetting(public val label: String) {
    /**
     * EMPTY_SPACE and ENABLE_NOTIFICATIONS have empty labels; the view model handles
     * ENABLE_NOTIFICATIONS as the master switch and never as an event.
     */
    EMPTY_SPACE(""),
    ENABLE_NOTIFICATIONS(""),
    JOB_FAULTED(NotificationEventType.JOB_FAULTED.value),
    SCHEDULE_JOB_FAILED(NotificationEventType.SCHEDULE_JOB_FAILED.value),
    QUEUE_TRANSACTION_FAILED(NotificationEventType.QUEUE_TRANSACTION_FAILED.value),
    QUEUE_TRANSACTION_ABANDONED(NotificationEventType.QUEUE_TRANSACTION_ABANDONED.value),
    TASK_CREATED(NotificationEventType.TASK_CREATED.value),
    TASK_COMPLETED(NotificationEventType.TASK_COMPLETED.value),
    TASK_ASSIGNMENT_CHANGED(NotificationEventType.TASK_ASSIGNMENT_CHANGED.value),
    TASK_FORWARDED(NotificationEventType.TASK_FORWARDED.value)
}
