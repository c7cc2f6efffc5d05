/*
 * Lists the action kinds that TaskPageAction.TaskItemAction can carry.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

enum class TaskActionType {
    ASSIGN_TASK,
    VIEW_TASK,
    COMPLETE_EXTERNAL_TASK,
    UNKNOWN_TASK_TYPE,
    DELETE_ACTION
}
