/*
 * Supplies the Result value AddQueueEvent records; PREMATURE_EXIT's label reads differently.
 */
package com.talsavio.analytics.queue

enum class QueueResultType(val label: String) {
    COMPLETED("Completed"),
    PREMATURE_EXIT("Prematurely Exit")
}
