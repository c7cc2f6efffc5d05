package com.talsavio.orchestrator.presentation.ui.main.quickactions

/**
 * The quick action tabs a caller can ask QuickActionsFragment to show.
 */
enum class QuickActionTab {
    TASKS,
    PROCESSES,
    JOBS
}
