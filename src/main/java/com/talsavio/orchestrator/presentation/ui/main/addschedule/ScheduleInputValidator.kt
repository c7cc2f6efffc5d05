/*
 * Validates the schedule form inputs. validate returns the first failing ScheduleInputValidation
 * in a fixed order (name, process, queue, time zone, execution target, parameters). In edit mode,
 * when everything passes, it also reports whether anything changed from the initial snapshot.
 * isValid is a Boolean check over a subset of the same rules, with no time-zone, name-length or
 * change checks. Both functions delegate the parameter check to StartJobValidator.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.StartJobValidator
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * The first matching case wins, so the order of checks decides which error is reported. For
 * example, a blank name together with a null time zone returns EMPTY_NAME.
 */
fun validate(
    currentMode: JobOperation,
    currentTrigger: TriggerType,
    scheduleName: String?,
    currentProcess: ReleaseValue?,
    currentQueue: SelectableQueueModel?,
    triggerConditions: TriggerConditions?,
    timezone: TimezoneValue?,
    stopJobAfter: StopJobAfter?,
    trigger: ScheduleJobTrigger?,
    disableSchedule: DisableSchedule?,
    calendarValue: CalendarValue?,
    executionTarget: ExecutionTarget?,
    currentParameterViewModelList: ArrayList<ParameterViewModel>,
    jobPriority: JobPriority?,
    currentJobType: RobotType,
    initialScheduleJobInfo: ScheduleJobInfo
): ScheduleInputValidation {

    val validationError = when {
        // A null name or one that is only whitespace ("   " trims to "") fails. The 255 limit on
        // the next case counts the untrimmed length.
        scheduleName?.trim()?.isEmpty() ?: true -> ScheduleInputValidation.EMPTY_NAME
        (scheduleName?.length ?: 0) > 255 -> ScheduleInputValidation.NAME_EXCEEDS_LIMIT
        currentTrigger == TriggerType.TIME && currentProcess == null -> ScheduleInputValidation.EMPTY_PROCESS
        // For QUEUE, a missing process is checked before a missing queue. A null queue with no
        // chosen process therefore reports EMPTY_PROCESS, while a null queue with a chosen process
        // falls through to EMPTY_QUEUE.
        currentTrigger == TriggerType.QUEUE && (currentQueue?.process == null && currentProcess == null) -> ScheduleInputValidation.EMPTY_PROCESS
        currentTrigger == TriggerType.QUEUE && currentQueue == null -> ScheduleInputValidation.EMPTY_QUEUE
        timezone == null -> ScheduleInputValidation.EMPTY_TIMEZONE
        else -> null
    }

    if (validationError != null) {
        return validationError
    }

    // Runs only after the basic field checks pass. A null target or ALL_ROBOTS adds no constraint.
    when (executionTarget?.robotSelectionType) {
        RobotSelectionType.SPECIFIC_TYPE -> {
            if (executionTarget.robotSelections.isNullOrEmpty()) {
                return ScheduleInputValidation.NO_SPECIFIC_ROBOTS
            }
        }
        RobotSelectionType.DYNAMIC_ALLOCATION -> {
            // Only an execution time of exactly zero is rejected here.
            if (executionTarget.processExecutionTime == 0) {
                return ScheduleInputValidation.ZERO_EXECUTION_TIME
            }
        }
        RobotSelectionType.ALL_ROBOTS -> {}
        null -> {}
    }

    if (StartJobValidator.hasInvalidParameters(currentParameterViewModelList)) {
        return ScheduleInputValidation.INVALID_PARAMETERS
    }

    // In EDIT_SCHEDULE mode, every current value is compared with the initial snapshot. Unchanged
    // input returns the _DISABLED variant; all other modes return VALID_SCHEDULE_JOB_INPUTS.
    return if (currentMode == JobOperation.EDIT_SCHEDULE) {
        if (initialScheduleJobInfo.hasChangedFrom(
                mode = currentMode,
                scheduleName = scheduleName,
                process = currentProcess,
                queue = currentQueue,
                triggerConditions = triggerConditions,
                timezone = timezone,
                stopJobAfter = stopJobAfter,
                trigger = trigger,
                disableSchedule = disableSchedule,
                calendar = calendarValue,
                executionTarget = executionTarget,
                currentParameterViewModelList = currentParameterViewModelList,
                jobPriorityType = jobPriority,
                jobType = currentJobType
            )
        ) {
            ScheduleInputValidation.VALID_EDIT_SCHEDULE_JOB_INPUTS
        } else {
            ScheduleInputValidation.VALID_EDIT_SCHEDULE_JOB_INPUTS_DISABLED
        }
    } else {
        ScheduleInputValidation.VALID_SCHEDULE_JOB_INPUTS
    }
}

/**
 * Returns false on the same name, process, queue, target and parameter conditions as validate, but
 * reports no reason.
 */
fun isValid(
    triggerType: TriggerType,
    currentProcess: ReleaseValue?,
    currentQueue: SelectableQueueModel?,
    currentParameterViewModelList: ArrayList<ParameterViewModel>,
    scheduleName: String?,
    executionTarget: ExecutionTarget?,
): Boolean {
    // Only a null or empty name fails here, so a whitespace-only name passes, unlike in validate.
    // There is no length limit in this check.
    if (scheduleName.isNullOrEmpty()) return false
    when (triggerType) {
        TriggerType.TIME -> {
            if (currentProcess == null) return false
        }

        TriggerType.QUEUE -> {
            // Checking for a null queue first lets the next line read currentQueue.process without
            // a safe call.
            if (currentQueue == null) return false
            if (currentQueue.process == null && currentProcess == null) return false
        }

        else -> {

        }
    }

    when {
        triggerType == TriggerType.QUEUE && currentQueue == null -> return false
    }

    when (executionTarget?.robotSelectionType) {
        RobotSelectionType.SPECIFIC_TYPE -> {
            if (executionTarget.robotSelections.isNullOrEmpty()) return false
        }
        RobotSelectionType.DYNAMIC_ALLOCATION -> {
            if (executionTarget.processExecutionTime == 0) return false
        }
        RobotSelectionType.ALL_ROBOTS -> {}
        null -> {}
    }

    // True only when StartJobValidator finds no invalid parameter in the list.
    return !StartJobValidator.hasInvalidParameters(currentParameterViewModelList)
}
