package com.talsavio.orchestrator.presentation.ui.main.quickactions

/**
 * QuickActionsFragment.showTab maps these to pager positions 0, 1 and 2.
 */
enum class QuickActionTab {
    TASKS,
    PROCESSES,
    JOBS
}
