/*
 * Immutable machine id and name pair with data-class equality.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

data class MachineDetailInfo(val machineId: Int, val machineName: String)
