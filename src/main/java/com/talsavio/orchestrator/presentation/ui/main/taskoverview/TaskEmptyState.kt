/*
 * Empty-list cases: each of three task statuses under a filter, a search, or neither.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskoverview

enum class TaskEmptyState {
    EMPTY_UNASSIGNED_FILTER,
    EMPTY_PENDING_FILTER,
    EMPTY_COMPLETED_FILTER,
    EMPTY_UNASSIGNED_SEARCH,
    EMPTY_PENDING_SEARCH,
    EMPTY_COMPLETED_SEARCH,
    EMPTY_UNASSIGNED,
    EMPTY_PENDING,
    EMPTY_COMPLETED
}
