/*
 * Lists the steps of the task forward button, from missing input to ready.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.forward

enum class ButtonState {
    SELECT_USER,
    ENTER_COMMENT,
    INVALID_INPUT,
    VALID_INPUTS,
}
