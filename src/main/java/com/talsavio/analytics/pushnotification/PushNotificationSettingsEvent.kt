/*
 * Builds the "Push Notification" settings event from eight booleans. Seven of them become
 * "Enabled" or "Disabled" values. The eighth, isAction, only decides whether the created,
 * completed and assignment-changed keys are worded for actions or for tasks. Every key string
 * equals a PushNotificationType label.
 */
package com.talsavio.analytics.pushnotification

import com.talsavio.analytics.AnalyticsEvent

/**
 * Value texts for each toggle property, picked by toEnabledText.
 */
private const val ENABLED = "Enabled"
private const val DISABLED = "Disabled"

class PushNotificationSettingsEvent(
    jobFaulted: Boolean,
    scheduleJobFailed: Boolean,
    queueItemTxFailed: Boolean,
    queueItemTxAbandoned: Boolean,
    created: Boolean,
    completed: Boolean,
    assignmentChanged: Boolean,
    isAction: Boolean
) : AnalyticsEvent(
    "Push Notification", buildProperties(
        jobFaulted, scheduleJobFailed, queueItemTxFailed, queueItemTxAbandoned,
        created, completed, assignmentChanged, isAction
    )
) {
    companion object PushNotificationSettingsEventMapper {
        private fun buildProperties(
            jobFaulted: Boolean,
            scheduleJobFailed: Boolean,
            queueItemTxFailed: Boolean,
            queueItemTxAbandoned: Boolean,
            created: Boolean,
            completed: Boolean,
            assignmentChanged: Boolean,
            isAction: Boolean
        ): HashMap<String, String> {
            // The map always ends with exactly seven entries, because each of the three
            // isAction-dependent keys is written once and action keys and task keys never appear
            // together.
            val properties = HashMap<String, String>()

            properties["Job Faulted"] = jobFaulted.toEnabledText()
            properties["Schedule Job Failed"] =
                scheduleJobFailed.toEnabledText()
            properties["Queue Item Tx Failed"] =
                queueItemTxFailed.toEnabledText()
            properties["Queue Item Tx Abandoned"] =
                queueItemTxAbandoned.toEnabledText()
            // isAction selects "Action" instead of "Task" in the keys below
            properties[isAction.createdLabel()] = created.toEnabledText()
            properties[isAction.completedLabel()] = completed.toEnabledText()
            properties[isAction.assignmentChangedLabel()] = assignmentChanged.toEnabledText()

            return properties
        }

        /**
         * The receiver is isAction: true gives the action wording and false gives the task
         * wording.
         */
        private fun Boolean.createdLabel() =
            if (this) "Action Created" else "Task Created"

        private fun Boolean.completedLabel() =
            if (this) "Action Completed" else "Task Completed"

        private fun Boolean.assignmentChangedLabel() =
            if (this) "Action Assignment Changed" else "Task Assignment Changed"

        /**
         * Maps each toggle to one of the two shared value constants above.
         */
        private fun Boolean.toEnabledText() = if (this) ENABLED else DISABLED
    }


}
