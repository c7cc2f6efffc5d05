package com.talsavio.orchestrator.presentation.ui.main.schedules.detail

/**
 * Enum for unique fields that can be displayed in the schedule details
 */
enum class ScheduleDetailField {
    /**
     * Identifies each row, and the spacing decoration matches on STOP_AFTER and VIEW_JOBS.
     */
    NAME,
    PROCESS,
    ENVIRONMENT,
    TRIGGER_DETAILS,
    NEXT_RUN_TIME,
    STOP_AFTER,
    TYPE,
    VIEW_JOBS
}
