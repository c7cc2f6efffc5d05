/*
 * Screens that queue updates come from, sent as the "Screen" property.
 */
package com.talsavio.analytics.queue2

enum class QueueOriginScreen(val label: String) {
    QUEUE_DETAIL("Queue Detail")
}
