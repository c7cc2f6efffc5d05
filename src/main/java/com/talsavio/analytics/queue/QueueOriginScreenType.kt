/*
 * Supplies the Screen value that AddQueueEvent records, through each label.
 */
package com.talsavio.analytics.queue

enum class QueueOriginScreenType(val label: String) {
    QUEUES("Queues"),
    QUEUE_DETAIL("Queue Detail")
}
