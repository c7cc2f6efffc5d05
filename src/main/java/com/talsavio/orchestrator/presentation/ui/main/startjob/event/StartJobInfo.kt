/*
 * Holds a snapshot of the start-job form and reports whether a set of current form values differs
 * from it. The caller passes every current value to hasChanged, which compares each one against
 * the stored field and returns true at the first mismatch, so every field must be kept in step
 * with the form for the result to be meaningful. The parameter list is compared through
 * areStartJobParamsEqual, while every other field uses plain equality.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event

import com.talsavio.orchestrator.data.model.BaseMachineValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.RobotsValue
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.misc.extensions.areStartJobParamsEqual
import com.talsavio.orchestrator.misc.extensions.contentEquals
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * Every field defaults to null or an empty list, so StartJobInfo() is a snapshot with nothing
 * selected, and the fields are var so they can be reassigned in place.
 */
data class StartJobInfo(
    var mode: JobOperation? = null,
    var process: ReleaseValue? = null,
    var robotSelectionType: RobotSelectionType? = null,
    var processExecutionTime: Int? = null,
    var parameterViewModelList: List<ParameterViewModel> = emptyList(),
    var robotSelections: List<SessionValue> = emptyList(),
    var jobPriorityType: JobPriority? = null,
    var jobType: RobotType? = null,
    var robotUser: RobotsValue? = null,
    var machineValue: BaseMachineValue? = null,
    var connectedMachineValue: BaseMachineValue? = null,
) {
    /**
     * The result is true when any argument differs from its stored field; because ||
     * short-circuits, the checks after the first mismatch are not evaluated. For example, if only
     * jobPriority differs, every earlier check passes and isJobPriorityType decides the result.
     */
    fun hasChanged(
        mode: JobOperation?,
        process: ReleaseValue?,
        robotSelectionType: RobotSelectionType?,
        processExecutionTime: Int?,
        currentParameterViewModelList: List<ParameterViewModel>,
        currentRobotSelections: List<SessionValue>,
        jobPriority: JobPriority?,
        jobType: RobotType?,
        robotUser: RobotsValue?,
        machine: BaseMachineValue?,
        connectedMachine: BaseMachineValue?,
    ) = !isMode(mode) ||
            !isProcess(process) ||
            !isRobotSelectionType(robotSelectionType) ||
            !isProcessExecutionTime(processExecutionTime) ||
            !areStartJobParamsEqual(
                this@StartJobInfo.parameterViewModelList,
                currentParameterViewModelList
            ) ||
            !isRobotSelections(currentRobotSelections) ||
            !isJobPriorityType(jobPriority) ||
            !isJobType(jobType) ||
            !isRobotUser(robotUser) ||
            !isMachineValue(machine) ||
            !isConnectedMachineValue(connectedMachine)


    /**
     * Each helper uses Kotlin ==, which treats two nulls as equal and otherwise calls equals, so a
     * null argument matches a null field.
     */
    private fun isMode(mode: JobOperation?) = mode == this.mode
    private fun isProcess(process: ReleaseValue?) = process == this@StartJobInfo.process
    private fun isJobType(jobType: RobotType?) = jobType == this.jobType
    private fun isJobPriorityType(jobPriorityType: JobPriority?) = jobPriorityType == this.jobPriorityType
    private fun isRobotSelectionType(robotSelectionType: RobotSelectionType?) = robotSelectionType == this.robotSelectionType
    private fun isProcessExecutionTime(processExecutionTime: Int?) = processExecutionTime == this.processExecutionTime
    /**
     * List equality is element by element and in order, so the same sessions in a different order
     * count as a change.
     */
    private fun isRobotSelections(robotSelections: List<SessionValue>?): Boolean =
        robotSelections == this.robotSelections

    private fun isRobotUser(robotUser: RobotsValue?): Boolean =
        robotUser == this.robotUser

    /**
     * The argument is compared with the field named machineValue, and the next helper compares
     * with connectedMachineValue.
     */
    private fun isMachineValue(machine: BaseMachineValue?): Boolean =
        machine == this.machineValue

    private fun isConnectedMachineValue(connectedMachine: BaseMachineValue?): Boolean =
        connectedMachine == this.connectedMachineValue
}
