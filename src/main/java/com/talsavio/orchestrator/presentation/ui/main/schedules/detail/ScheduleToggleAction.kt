package com.talsavio.orchestrator.presentation.ui.main.schedules.detail

/**
 * Represents the action to be taken when toggling a schedule's enabled/disabled state
 */
enum class ScheduleToggleAction {
    /**
     * ENABLE is emitted when the schedule is currently disabled, and DISABLE when it is enabled.
     */
    ENABLE,
    DISABLE
}
