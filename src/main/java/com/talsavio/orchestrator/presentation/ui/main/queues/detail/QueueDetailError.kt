/*
 * Kinds of queue detail failure; the detail activity shows each one as an error dialog, and three
 * of them also close the screen.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail

enum class QueueDetailError {
    QUEUE_VALUE_NOT_FOUND,
    QUEUE_DEFINITION_NOT_FOUND,
    QUEUE_TRIGGER_NOT_FOUND,
    QUEUE_HAS_EXISTING_TRIGGER,
    QUEUE_WAS_NOT_REMOVED,
    QUEUE_ID_NOT_AVAILABLE_ADD,
    QUEUE_ID_NOT_AVAILABLE_EDIT,
    QUEUE_ID_NOT_AVAILABLE_REMOVE
}
