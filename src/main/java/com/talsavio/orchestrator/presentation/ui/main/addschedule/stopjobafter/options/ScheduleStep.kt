package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.options

/**
 * The rows of the stop-job-after screen, top to bottom.
 */
enum class ScheduleStep {
    STOP_JOB_TOGGLE,
    STOP_KILL,
    DAY,
    TIME
}
