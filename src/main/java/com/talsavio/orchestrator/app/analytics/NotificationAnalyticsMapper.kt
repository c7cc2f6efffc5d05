/*
 * Turns a list of webhook events into a push-notification settings event. For each of seven
 * notification toggles it asks NotificationSettingsFactory.containsEvent whether the list holds an
 * event with that toggle's label, and then packs the seven flags, plus isEnabled as the action
 * flag, into one event.
 */
package com.talsavio.orchestrator.app.analytics

import com.talsavio.analytics.pushnotification.PushNotificationSettingsEvent
import com.talsavio.orchestrator.data.model.WebHookEvent
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.NotificationToggleSetting
import com.talsavio.orchestrator.presentation.ui.main.settings.notifications.viewholder.NotificationSettingsFactory

fun buildNotificationProperties(
    webHookEvents: List<WebHookEvent>,
    isEnabled: Boolean
): PushNotificationSettingsEvent {
    // Each toggle is a separate containsEvent call, so the list is checked once per toggle, seven
    // times in all.
    val jobFaulted =
        NotificationSettingsFactory.containsEvent(webHookEvents, NotificationToggleSetting.JOB_FAULTED.label)
    val scheduleJobFailed =
        NotificationSettingsFactory.containsEvent(webHookEvents, NotificationToggleSetting.SCHEDULE_JOB_FAILED.label)
    val queueTransactionFailed =
        NotificationSettingsFactory.containsEvent(
            webHookEvents,
            NotificationToggleSetting.QUEUE_TRANSACTION_FAILED.label
        )
    val queueTransactionAbandoned =
        NotificationSettingsFactory.containsEvent(
            webHookEvents,
            NotificationToggleSetting.QUEUE_TRANSACTION_ABANDONED.label
        )
    val taskCreated =
        NotificationSettingsFactory.containsEvent(webHookEvents, NotificationToggleSetting.TASK_CREATED.label)
    val taskCompleted =
        NotificationSettingsFactory.containsEvent(webHookEvents, NotificationToggleSetting.TASK_COMPLETED.label)
    val taskAssignmentChanged =
        NotificationSettingsFactory.containsEvent(webHookEvents, NotificationToggleSetting.TASK_ASSIGNMENT_CHANGED.label)

    // The first five flags are passed by position and must follow the constructor's parameter
    // order; the remaining three are named.
    return PushNotificationSettingsEvent(
        jobFaulted,
        scheduleJobFailed,
        queueTransactionFailed,
        queueTransactionAbandoned,
        taskCreated,
        completed = taskCompleted,
        assignmentChanged = taskAssignmentChanged,
        isAction = isEnabled
    )
}
