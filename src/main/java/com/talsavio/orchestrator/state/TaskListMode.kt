/*
 * Names the two task list modes: search, or filtering by status.
 */
package com.talsavio.orchestrator.state

enum class TaskListMode {
    SEARCH_MODE,
    TASK_STATUS_MODE
}
