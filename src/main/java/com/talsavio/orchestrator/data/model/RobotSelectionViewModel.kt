/*
 * Pairs a robot selection type with its selected state and an enabled flag that defaults to true.
 */
package com.talsavio.orchestrator.data.model

import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType

data class RobotSelectionViewModel(
    val selectionType: RobotSelectionType,
    val isSelected: Boolean,
    val enabled: Boolean = true
)
