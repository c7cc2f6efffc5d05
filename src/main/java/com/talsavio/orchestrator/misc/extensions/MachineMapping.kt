/*
 * Converts a machine value into the stored machine and machine session models, or into a
 * selectable list item.
 */
package com.talsavio.orchestrator.misc.extensions

import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.SelectedMachine
import com.talsavio.realm.models.MachineModel
import com.talsavio.realm.models.MachineSessionModel

internal fun BaseMachineValue.toMachineModel(): MachineModel {
    return MachineModel(
        id = this.id,
        name = this.name,
        type = this.machineType
    )
}

internal fun BaseMachineValue.toMachineSessionModel(): MachineSessionModel {
    // The session model keeps both this value's own id and its machineId.
    return MachineSessionModel(
        id = this.id,
        name = this.name,
        machineId = this.machineId
    )
}

internal fun BaseMachineValue.toSelectedMachine(selectedMachineId: Int?): SelectedMachine {
    // Only the item whose id equals selectedMachineId is selected, e.g. ids 3 and 7 with selection
    // 7 mark only 7.
    return SelectedMachine(
        machineValue = this,
        isSelected = this.id == selectedMachineId
    )
}
