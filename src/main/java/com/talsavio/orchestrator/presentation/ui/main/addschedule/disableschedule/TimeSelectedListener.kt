/*
 * Callback for a picked time, for example hours 0–23 and minutes 0, 15, 30 or 45 from the time
 * picker's OK button.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule

interface TimeSelectedListener {
    fun onTimeSelected(hours: Int, minutes: Int)
}
