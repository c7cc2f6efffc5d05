/*
 * Mutable pair of hours and minutes that ScheduleJobTrigger edits in place.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

data class HourMinuteModel(
    var hours: Int = 0,
    var minutes: Int = 0,
)
