package com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob

/**
 * Reports the current page, the total and the loading state to the toolbar.
 */
interface ToolbarListener {
    fun onToolbarChanged(currentPage: Int, totalCount: Int, isLoading: Boolean = false)
}
