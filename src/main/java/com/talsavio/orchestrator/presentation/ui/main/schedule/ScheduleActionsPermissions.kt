/*
 * Three action flags for a schedule, each false unless given.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedule

data class ScheduleActionsPermissions(
    val canEdit: Boolean = false,
    val canEnable: Boolean = false,
    val canRemove: Boolean = false
)
