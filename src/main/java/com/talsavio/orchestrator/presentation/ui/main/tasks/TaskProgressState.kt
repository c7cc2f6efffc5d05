/*
 * Lists the task operations that can be in progress, plus NONE.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

enum class TaskProgressState {
    NONE,
    FETCH_FORM,
    ASSIGNING_TASK,
    COMPLETING_FORM,
    UN_ASSIGNING_TASK,
    SAVING_ACTION,
    DELETING_ACTION
}
