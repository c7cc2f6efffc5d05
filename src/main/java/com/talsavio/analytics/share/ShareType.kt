/*
 * Kinds of shared content, reported under the Share event's Type key.
 */
package com.talsavio.analytics.share

enum class ShareType(val label: String) {
    JOB_DETAIL("Job Detail"),
    ROBOT_DETAIL("Robot Detail"),
    QUEUE_TRANSACTION("Queue Transaction")
}
