/*
 * Which input mode the task list uses: search, filter, or none.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview

enum class TaskSearchMode {
    SEARCH,
    FILTER,
    NONE
}
