/*
 * Process actions whose labels fill the "Action" property of process events.
 */
package com.talsavio.analytics.process

enum class ProcessActionType(val label: String) {
    EDIT("Edit"), REMOVE("Remove")
}
