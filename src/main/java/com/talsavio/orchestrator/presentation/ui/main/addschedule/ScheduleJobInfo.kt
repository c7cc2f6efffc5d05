/*
 * Holds the mutable state of the schedule form, with every field optional, and tells whether it
 * differs from a second set of values. hasChangedFrom checks one field after another and returns
 * true at the first difference. Most fields compare by equals, but the process compares only by
 * id, and the parameters go through areStartJobParamsEqual. Two nulls always count as equal, and a
 * value on only one side counts as a change.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.misc.extensions.areStartJobParamsEqual
import com.talsavio.orchestrator.misc.jobs.JobOperation
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * As a data class with var fields, its equals and hashCode follow the current field values, so
 * reassigning any field changes them.
 */
data class ScheduleJobInfo(
  var mode: JobOperation? = null,
  var scheduleName: String? = null,
  var process: ReleaseValue? = null,
  var queue: SelectableQueueModel? = null,
  var triggerConditions: TriggerConditions? = null,
  var timezone: TimezoneValue? = null,
  var stopJobAfter: StopJobAfter? = null,
  var trigger: ScheduleJobTrigger? = null,
  var disableSchedule: DisableSchedule? = null,
  var calendar: CalendarValue? = null,
  var executionTarget: ExecutionTarget? = null,
  var parameterViewModelList: List<ParameterViewModel>? = null,
  var jobPriorityType: JobPriority? = null,
  var jobType: RobotType? = null,
) {
  /**
   * Treats this object as the baseline and changes nothing. Example: another ReleaseValue with the
   * same id but different other fields does not count as a change.
   */
  fun hasChangedFrom(
    mode: JobOperation?,
    scheduleName: String?,
    process: ReleaseValue?,
    queue: SelectableQueueModel?,
    triggerConditions: TriggerConditions?,
    timezone: TimezoneValue?,
    stopJobAfter: StopJobAfter?,
    trigger: ScheduleJobTrigger?,
    disableSchedule: DisableSchedule?,
    calendar: CalendarValue?,
    executionTarget: ExecutionTarget?,
    currentParameterViewModelList: List<ParameterViewModel>,
    jobPriorityType: JobPriority?,
    jobType: RobotType?,
  ): Boolean {
    // The || chain short-circuits, so the checks run in this order and stop at the first one that
    // finds a difference.
    return !isModeSame(mode) ||
        !isScheduleNameSame(scheduleName) ||
        !isProcessSame(process) ||
        !isQueueSame(queue) ||
        !isTriggerConditionsSame(triggerConditions) ||
        !isTimezoneSame(timezone) ||
        !isStopJobAfterSame(stopJobAfter) ||
        !isTriggerSame(trigger) ||
        !isDisableScheduleSame(disableSchedule) ||
        !isCalendarSame(calendar) ||
        !isExecutionTargetSame(executionTarget) ||
        !areStartJobParamsEqual(parameterViewModelList, currentParameterViewModelList) ||
        !isJobPriorityTypeSame(jobPriorityType) ||
        !isJobTypeSame(jobType)
  }

  /**
   * The trigger field is also a public var, so assigning it directly has the same effect.
   */
  fun setTriggerOption(trigger: ScheduleJobTrigger) {
    this.trigger = trigger
  }

  /**
   * Copies the elements into a new list, so later adds or removes on the argument leave the stored
   * list unchanged. The elements themselves are shared, not copied.
   */
  fun replaceParameterViewModelList(currentParameterViewModelList: ArrayList<ParameterViewModel>) {
    val newList = mutableListOf<ParameterViewModel>()
    currentParameterViewModelList.map {
      newList.add(it)
    }

    parameterViewModelList = newList
  }

  private fun isModeSame(mode: JobOperation?): Boolean = mode == this.mode

  private fun isScheduleNameSame(scheduleName: String?): Boolean =
    if (scheduleName == null && this.scheduleName == null) {
      true
    } else {
      scheduleName == this.scheduleName
    }

  private fun isProcessSame(process: ReleaseValue?): Boolean =
    if (process == null && this.process == null) {
      true
    } else {
      // Compares ids only. If just one side is null, its id reads as null, so the result is true
      // only when the other side's id is also null.
      this.process?.id == process?.id
    }

  private fun isQueueSame(queue: SelectableQueueModel?): Boolean =
    if (queue == null && this.queue == null) {
      true
    } else {
      // If the stored queue is null and the given one is not, the elvis yields false. Otherwise
      // the stored queue's equals decides, and it gives false for a null argument under the equals
      // contract.
      this.queue?.equals(queue) ?: false
    }

  private fun isTriggerConditionsSame(triggerConditions: TriggerConditions?): Boolean =
    if (triggerConditions == null && this.triggerConditions == null) {
      true
    } else {
      this.triggerConditions?.equals(triggerConditions) ?: false
    }

  private fun isTimezoneSame(timezone: TimezoneValue?): Boolean =
    if (timezone == null && this.timezone == null) {
      true
    } else {
      this.timezone?.equals(timezone) ?: false
    }

  private fun isStopJobAfterSame(stopJobAfter: StopJobAfter?): Boolean =
    if (stopJobAfter == null && this.stopJobAfter == null) {
      true
    } else {
      this.stopJobAfter?.equals(stopJobAfter) ?: false
    }

  private fun isTriggerSame(trigger: ScheduleJobTrigger?): Boolean =
    if (trigger == null && this.trigger == null) {
      true
    } else {
      this.trigger?.equals(trigger) ?: false
    }

  private fun isDisableScheduleSame(disableSchedule: DisableSchedule?): Boolean =
    if (disableSchedule == null && this.disableSchedule == null) {
      true
    } else {
      this.disableSchedule?.equals(disableSchedule) ?: false
    }

  private fun isCalendarSame(calendar: CalendarValue?): Boolean =
    if (calendar == null && this.calendar == null) {
      true
    } else {
      this.calendar?.equals(calendar) ?: false
    }

  private fun isExecutionTargetSame(executionTarget: ExecutionTarget?): Boolean =
    if (executionTarget == null && this.executionTarget == null) {
      true
    } else {
      this.executionTarget?.equals(executionTarget) ?: false
    }

  /**
   * This JobPriority is the misc.jobs type, not the analytics JobPriority that the event code
   * uses.
   */
  private fun isJobPriorityTypeSame(jobPriorityType: JobPriority?): Boolean =
    if (jobPriorityType == null && this.jobPriorityType == null) {
      true
    } else {
      this.jobPriorityType?.equals(jobPriorityType) ?: false
    }

  private fun isJobTypeSame(jobType: RobotType?): Boolean =
    if (jobType == null && this.jobType == null) {
      true
    } else {
      this.jobType?.equals(jobType) ?: false
    }
}
