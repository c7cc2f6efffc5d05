/*
 * Supplies the Action value that AddQueueEvent records, through each label.
 */
package com.talsavio.analytics.queue

enum class QueueActionType(val label: String) {
    CREATE("Create"),
    EDIT("Edit")
}
