/*
 * Sealed set of job-selection states: four stateless objects (loading, failed, empty, ready) and
 * one case that carries a machine selection type and a job type.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event

import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.SelectMachineType

sealed class JobSelection {
    object Loading : JobSelection()
    object Failed : JobSelection()
    object Empty : JobSelection()
    object Ready : JobSelection()
    data class SelectMachine(
        val selectMachineType: SelectMachineType,
        val jobType: RobotType
    ) : JobSelection()
}
