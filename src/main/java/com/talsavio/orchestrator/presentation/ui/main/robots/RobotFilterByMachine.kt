package com.talsavio.orchestrator.presentation.ui.main.robots

/**
 * showView toggles the filter. machineName defaults to null when no machine is chosen.
 */
data class RobotFilterByMachine(
    val showView: Boolean,
    val machineName: String? = null
)
