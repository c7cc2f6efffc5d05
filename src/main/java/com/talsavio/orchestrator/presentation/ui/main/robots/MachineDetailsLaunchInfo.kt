/*
 * Machine id and name, same fields as MachineDetailInfo.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

data class MachineDetailsLaunchInfo(
    val machineId: Int,
    val machineName: String
)
