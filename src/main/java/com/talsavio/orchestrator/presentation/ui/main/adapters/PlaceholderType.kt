/*
 * Picks the layout a placeholder row inflates and the child views it animates.
 */
package com.talsavio.orchestrator.presentation.ui.main.adapters

enum class PlaceholderType {
    REGULAR,
    ASSETS,
    LOGS,
    QUEUES,
    SELECT_PROCESS,
    FAVORITE_PROCESSES,
    FAVORITE_JOBS,
    FOLDERS,
    TASK,
    TASK_USER,
    TRIGGER
}
