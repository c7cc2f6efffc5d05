/*
 * Lists the possible results of checking queue form inputs, with separate valid results for
 * adding, editing and disabled editing.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

enum class AddQueueValidationResult {
    EMPTY_NAME,
    NAME_EXCEEDS_LIMIT,
    DESCRIPTION_EXCEEDS_LIMIT,
    INVALID_MAX_RETRIES,
    EMPTY_PROCESS,
    UPDATE_SLA,
    VALID_ADD_QUEUE_INPUTS,
    VALID_EDIT_QUEUE_INPUTS,
    VALID_EDIT_QUEUE_INPUTS_DISABLED
}
