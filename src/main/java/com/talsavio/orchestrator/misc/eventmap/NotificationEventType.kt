/*
 * Maps the event type strings carried in notification intents to enum values, and maps those
 * values to analytics push notification types for click reporting. fromValue parses raw extras and
 * falls back to UNKNOWN. toAnalyticsType picks the analytics constant and uses a flag to split the
 * three task lifecycle types into ACTION_ and TASK_ variants.
 */
package com.talsavio.orchestrator.misc.eventmap

import com.talsavio.analytics.pushnotification.PushNotificationType

/**
 * value is matched exactly and case-sensitively, so "Job.Faulted" does not match JOB_FAULTED.
 */
enum class NotificationEventType(val value: String) {
    UNKNOWN("UNKNOWN"),
    INTERNAL("INTERNAL"),
    APP_ACTION("App Action"),
    JOB_FAULTED("job.faulted"),
    SCHEDULE_JOB_FAILED("schedule.failed"),
    QUEUE_TRANSACTION_FAILED("queueItem.transactionFailed"),
    QUEUE_TRANSACTION_ABANDONED("queueItem.transactionAbandoned"),
    TASK_CREATED("task.created"),
    TASK_COMPLETED("task.completed"),
    TASK_ASSIGNMENT_CHANGED("task.assignmentChanged"),
    TASK_FORWARDED("task.forwarded");

    companion object {
        /**
         * Null, empty or unmatched input gives UNKNOWN. For example, "task.created" gives
         * TASK_CREATED, but "task.Created" gives UNKNOWN.
         */
        fun fromValue(value: String?): NotificationEventType =
            NotificationEventType.values().find { it.value == value } ?: UNKNOWN
    }

    /**
     * Returns null only for INTERNAL and APP_ACTION, through the else branch. TASK_FORWARDED maps
     * to ACTION_FORWARDED whatever isProviso is, and UNKNOWN still maps to a non-null type.
     */
    fun toAnalyticsType(isProviso: Boolean): PushNotificationType? {
        return when (this) {
            UNKNOWN -> PushNotificationType.UNKNOWN
            JOB_FAULTED -> PushNotificationType.JOB_FAULTED
            SCHEDULE_JOB_FAILED -> PushNotificationType.SCHEDULE_JOB_FAILED
            QUEUE_TRANSACTION_FAILED -> PushNotificationType.QUEUE_TRANSACTION_FAILED
            QUEUE_TRANSACTION_ABANDONED -> PushNotificationType.QUEUE_TRANSACTION_ABANDONED
            TASK_CREATED -> this.getCreatedType(isProviso)
            TASK_COMPLETED -> this.getCompletedType(isProviso)
            TASK_ASSIGNMENT_CHANGED -> this.getAssignmentChangedType(isProviso)
            TASK_FORWARDED -> PushNotificationType.ACTION_FORWARDED
            else -> null
        }
    }

    private fun getCreatedType(isProviso: Boolean): PushNotificationType {
        return if (isProviso) PushNotificationType.ACTION_CREATED else PushNotificationType.TASK_CREATED
    }

    private fun getCompletedType(isProviso: Boolean): PushNotificationType {
        return if (isProviso) PushNotificationType.ACTION_COMPLETED else PushNotificationType.TASK_COMPLETED
    }

    private fun getAssignmentChangedType(isProviso: Boolean): PushNotificationType {
        return if (isProviso) PushNotificationType.ACTION_ASSIGNMENT_CHANGED else PushNotificationType.TASK_ASSIGNMENT_CHANGED
    }
}
