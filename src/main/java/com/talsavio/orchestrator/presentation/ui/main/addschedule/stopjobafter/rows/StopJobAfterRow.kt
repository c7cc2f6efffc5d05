package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.rows

import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.options.ScheduleStep

/**
 * One row of the stop-job-after screen: its step, the label and the value it shows.
 */
data class StopJobAfterRow(
    val step: ScheduleStep,
    val label: String,
    val value: String = "",
    val isChecked: Boolean = false
)
