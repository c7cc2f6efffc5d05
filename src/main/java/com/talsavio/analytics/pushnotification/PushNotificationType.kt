/*
 * Push notification kinds whose labels become the "Type" value of click events. Every label except
 * those of UNKNOWN and ACTION_FORWARDED also appears as a key in the settings event.
 */
package com.talsavio.analytics.pushnotification

enum class PushNotificationType(val label: String) {
    UNKNOWN("Unknown"),
    JOB_FAULTED("Job Faulted"),
    SCHEDULE_JOB_FAILED("Schedule Job Failed"),
    QUEUE_TRANSACTION_FAILED("Queue Item Tx Failed"),
    QUEUE_TRANSACTION_ABANDONED("Queue Item Tx Abandoned"),
    TASK_CREATED("Task Created"),
    TASK_COMPLETED("Task Completed"),
    TASK_ASSIGNMENT_CHANGED("Task Assignment Changed"),
    ACTION_CREATED("Action Created"),
    ACTION_COMPLETED("Action Completed"),
    ACTION_ASSIGNMENT_CHANGED("Action Assignment Changed"),
    ACTION_FORWARDED("Action Forwarded")
}
