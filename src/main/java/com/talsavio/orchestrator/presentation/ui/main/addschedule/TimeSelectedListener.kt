/*
 * Callback that receives the hour of day and the minute the user picked.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

interface TimeSelectedListener {
    fun onTimeSelected(hour: Int, minute: Int)
}
