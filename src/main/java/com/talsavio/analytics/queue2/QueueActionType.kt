/*
 * Queue changes reported as the "Action" property of UpdateQueueEvent.
 */
package com.talsavio.analytics.queue2

enum class QueueActionType(val label: String) {
    ADD_TRIGGER("Add Trigger"), REMOVE("Remove"), EDIT("Edit")
}
