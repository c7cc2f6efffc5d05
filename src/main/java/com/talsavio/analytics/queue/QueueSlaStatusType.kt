/*
 * Supplies the SLA value AddQueueEvent records, including Not Supported.
 */
package com.talsavio.analytics.queue

enum class QueueSlaStatusType(val label: String) {
    ENABLED("Enabled"),
    DISABLED("Disabled"),
    NOT_SUPPORTED("Not Supported")
}
