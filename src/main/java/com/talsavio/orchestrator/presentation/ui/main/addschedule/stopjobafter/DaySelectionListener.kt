package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter

/**
 * Receives the day number selected in the day picker dialog.
 */
interface DaySelectionListener {
    /**
     * Handles the selected number of days.
     *
     * @param day number of days selected by the user
     */
    fun onDaySelected(day: Int)
}
