package com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob

/**
 * Reports the screen's title, its navigation icon and whether the save option shows to the toolbar.
 */
interface ToolbarListener {
    fun onToolbarChanged(titleRes: Int, navigationIconRes: Int, optionsVisible: Boolean = false)
}
