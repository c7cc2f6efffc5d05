/*
 * Receives the sort option picked from the task list, and its dismissal.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

interface TaskListCallbacks {
    fun onTaskSortSelected(taskSortItem: TaskSortItem)
    fun onDismiss()
}
