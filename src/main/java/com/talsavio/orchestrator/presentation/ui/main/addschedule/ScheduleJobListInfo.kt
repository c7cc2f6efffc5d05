/*
 * Bundles the values chosen for one job schedule into a single immutable value. As a data class it
 * gets structural equality, hashCode and copy, so changing one choice means building a new
 * instance, for example with copy.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel

/**
 * Only triggerType, scheduleName and jobType are required. Every other field is nullable, so an
 * instance can exist before its process, parameters, queue, target, trigger, calendar or limits
 * are chosen, and readers must handle null for each of them.
 */
data class ScheduleJobListInfo(
    val triggerType: TriggerType,
    val scheduleName: String,
    val timezone: TimezoneValue?,

    val process: ReleaseValue?,
    val parameterViewModelList: List<ParameterViewModel>?,

    val queue: SelectableQueueModel?,

    val executionTarget: ExecutionTarget?,

    val triggerValue: ScheduleJobTrigger?,
    val calendar: CalendarValue?,
    val stopJobAfter: StopJobAfter?,
    val disableScheduleAt: DisableSchedule?,
    val jobPriorityType: JobPriority?,
    val jobType: RobotType,
    val currentScheduleJobOriginScreenType: ScheduleJobOriginScreenType?
)
