package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule

/**
 * Receives the date chosen in the schedule's date picker dialog.
 */
interface DateSelectionListener {
    /**
     * Called with the date picked in the date picker.
     */
    fun onDateSelected(year: Int, month: Int, day: Int)
}
