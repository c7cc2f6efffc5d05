/*
 * Pairs a machine with whether its row shows a check mark.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine

import com.talsavio.orchestrator.data.model.BaseMachineValue

data class SelectedMachine(val machineValue: BaseMachineValue, val isSelected: Boolean)
