/*
 * Turns the add-schedule screen's collected choices into one ScheduleJobRequest. The trigger type
 * drives most fields. A QUEUE trigger fills in the queue and activation settings and a fixed
 * one-minute cron. A TIME trigger takes its cron from the chosen trigger or the stored schedule,
 * and derives robot selection and stop settings from the execution target. Parameters are
 * converted through their input types by buildParameterMap and sent as a JSON string.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob

import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.data.model.MachineRobot
import com.talsavio.orchestrator.data.model.ReleaseValue
import com.talsavio.orchestrator.data.model.ScheduleJobRequest
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.data.model.TimezoneValue
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.ScheduleJsonBuilder
import com.talsavio.orchestrator.misc.everyMinutes
import com.talsavio.orchestrator.misc.extensions.mapRobotIds
import com.talsavio.orchestrator.misc.jobs.JobPriority
import com.talsavio.orchestrator.misc.jobs.RobotType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.activation.TriggerConditions
import com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.DisableSchedule
import com.talsavio.orchestrator.presentation.ui.main.addschedule.selection.ExecutionTarget
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleJobTrigger
import com.talsavio.orchestrator.presentation.ui.main.startjob.RobotSelectionType
import com.talsavio.orchestrator.presentation.ui.main.startjob.parameter.ParameterViewModel
import org.json.JSONObject

// Cron expression JSON for a schedule that runs every minute.
private fun createDefaultCronExpression(): String =
    ScheduleJsonBuilder.buildScheduleJson(ScheduleFrequency.MINUTELY, 1).toString()

/**
 * Null optional inputs yield null request fields or the defaults chosen below. Every field copied
 * from schedule is null when schedule is null, and enabled then defaults to true.
 */
fun build(
    withRobots: Boolean,
    withMachines: Boolean,
    triggerType: TriggerType,
    release: ReleaseValue?,
    model: SelectableQueueModel?,
    currentTriggerConditions: TriggerConditions,
    currentParameterViewModelList: ArrayList<ParameterViewModel>,
    currentScheduleName: String,
    currentExecutionTarget: ExecutionTarget,
    timezone: TimezoneValue?,
    trigger: ScheduleJobTrigger?,
    disableSchedule: DisableSchedule?,
    calendar: CalendarValue?,
    stopJobAfter: StopJobAfter?,
    schedule: ScheduleValue?,
    jobPriority: JobPriority?,
    currentJobType: RobotType,
): ScheduleJobRequest {

    // Release: for a QUEUE trigger with an attached process, use the queue's linked process
    // instead of the selected release.
    val isQueueWithAttachedProcess = triggerType == TriggerType.QUEUE
            && model != null && model.hasAttachedProcess == true
    // Example: with a QUEUE trigger and a model whose hasAttachedProcess is true, releaseId and
    // releaseName come from model.process even if a release is selected. If hasAttachedProcess is
    // null or false, they come from the release.
    val effectiveReleaseKey = if (isQueueWithAttachedProcess) model?.process?.id else release?.id
    val effectiveReleaseName = if (isQueueWithAttachedProcess) model?.process?.name else release?.name

    // Queue
    val effectiveQueueKey = if (triggerType == TriggerType.QUEUE) model?.queueId else null
    // Queue and activation fields are sent only for QUEUE triggers; for any other trigger they are
    // null even when a model or conditions are present.
    val effectiveQueueName = if (triggerType == TriggerType.QUEUE) model?.queueName else null
    val effectiveActivationThreshold = if (triggerType == TriggerType.QUEUE)
        currentTriggerConditions.activationThreshold else null
    val effectiveMaxJobsForActivation = if (triggerType == TriggerType.QUEUE)
        currentTriggerConditions.maxJobsForActivation else null
    val effectiveActivationTarget = if (triggerType == TriggerType.QUEUE)
        currentTriggerConditions.activationTarget else null

    // jobType / cron
    val jobType = if (withRobots) currentJobType.value else null
    // A QUEUE trigger ignores trigger and schedule. An advanced cron expression is taken as stored
    // on schedule, so it is null without a schedule. Otherwise the trigger's description is used,
    // falling back to everyMinutes(1) when there is no trigger.
    val startProcessCron = when {
        triggerType == TriggerType.QUEUE -> everyMinutes(1)
        trigger?.triggerType == ScheduleFrequency.ADVANCE_CRON_EXPRESSION ->
            schedule?.startProcessCron
        else -> trigger?.getDescription() ?: everyMinutes(1)
    }
    // Quoted empty JSON objects and arrays are unquoted
    val startProcessCronJson = when {
        // For example, "x":"[]" in the built JSON becomes "x":[] after the replacements.
        triggerType == TriggerType.QUEUE ->
            createDefaultCronExpression().replace("\"{}\"", "{}").replace("\"[]\"", "[]")
        // Stored advanced cron details are sent as they are, without the unquoting the other two
        // branches apply.
        trigger?.triggerType == ScheduleFrequency.ADVANCE_CRON_EXPRESSION ->
            schedule?.startProcessCronDetails
        else ->
            (trigger?.getCronExpression() ?: createDefaultCronExpression())
                .replace("\"{}\"", "{}").replace("\"[]\"", "[]")
    }

    // calendarEnabled / timezone
    val calendarEnabled = (calendar != null || trigger?.applyNonWorkingDayRestrictions == true)
    // useCalendar is true when a calendar is chosen or the trigger applies non-working day
    // restrictions. With restrictions but no calendar, the request has useCalendar true and
    // calendarId null. timeZoneId is null when no timezone is selected.
    val effectiveTimezoneId = timezone?.value

    // parameters
    val parameters = buildParameterMap(currentParameterViewModelList)
    // The converted parameter map is serialized to a JSON object string that becomes
    // inputArguments.
    val parametersString = JSONObject(parameters as Map<*, *>).toString()

    // Robots count and robots by robot selection type
    val effectiveRobotsCount = if (triggerType == TriggerType.TIME) {
        // For TIME triggers, startStrategy is processExecutionTime for dynamic allocation, 0 for a
        // specific selection and -1 for all robots.
        when (currentExecutionTarget.robotSelectionType) {
            RobotSelectionType.DYNAMIC_ALLOCATION -> currentExecutionTarget.processExecutionTime
            RobotSelectionType.SPECIFIC_TYPE              -> 0
            // -1: no robots count
            RobotSelectionType.ALL_ROBOTS        -> -1
        }
    } else {
        // Other triggers send 1 when robots are used and -1 otherwise; a QUEUE trigger with
        // withRobots false gives startStrategy -1 and no executor robots.
        if (withRobots) 1 else -1
    }

    // For TIME triggers under dynamic allocation, the robot user's id is sent as a single RobotId,
    // and only when withRobots is true. A specific selection maps every selected robot, and all
    // robots sends an empty list.
    val finalRobots = if (triggerType == TriggerType.TIME) {
        when (currentExecutionTarget.robotSelectionType) {
            RobotSelectionType.DYNAMIC_ALLOCATION ->
                if (withRobots) (
                    currentExecutionTarget.robotUser?.id?.let { listOf(RobotId(it.toLong())) } ?: emptyList()
                ) else emptyList()
            RobotSelectionType.SPECIFIC_TYPE -> currentExecutionTarget.robotSelections.mapRobotIds()
            RobotSelectionType.ALL_ROBOTS -> emptyList()
        }
    } else {
        // Non-TIME triggers follow the same robot-user rule as dynamic allocation, and a missing
        // robot user or id gives an empty list.
        if (withRobots) (currentExecutionTarget.robotUser?.id?.let { listOf(RobotId(it.toLong())) } ?: emptyList())
        else emptyList()
    }

    // machineRobots
    val machineRobots = if (withMachines) {
        // This is a single pairing of the robot user's id with the current machine's id, and
        // either id may be null. withMachines false sends null, not an empty list.
        listOf(
            MachineRobot(
                robotId      = currentExecutionTarget.robotUser?.id,
                machineId    = currentExecutionTarget.currentMachine?.id
            )
        )
    } else null

    // stopJobAfterType / stopJobAfterOption
    val stopJobAfterType = if (triggerType == TriggerType.TIME
        && stopJobAfter != null && stopJobAfter.isEnabled
    ) stopJobAfter.stopJobAfterType?.name else null
    // Both stop fields are set only for an enabled stop on a TIME trigger. The expression is the
    // total seconds as text, so a getTotalSeconds of 3600 sends "3600".
    val stopJobAfterOption = if (triggerType == TriggerType.TIME
        && stopJobAfter != null && stopJobAfter.isEnabled
    ) stopJobAfter.getTotalSeconds().toString() else null

    // disableScheduleDate
    val disableScheduleDate = if (disableSchedule != null && disableSchedule.isEnabled)
        // stopProcessDate carries the disable timestamp only while disabling is enabled, and is
        // null otherwise.
        disableSchedule.toTimestamp() else null

    // Fields taken from schedule keep the stored schedule's values, so its id, keys, environment,
    // package, time zone and cron summary and next occurrence pass through rather than being
    // rebuilt from the screen.
    return ScheduleJobRequest(
        enabled                      = schedule?.enabled ?: true,
        environmentName              = schedule?.environmentName ?: null,
        executorRobots               = finalRobots,
        machineRobots                = machineRobots,
        externalJobKey               = schedule?.externalJobKey ?: null,
        id                           = schedule?.id ?: null,
        inputArguments               = parametersString,
        name                         = currentScheduleName,
        packageName                  = schedule?.packageName ?: null,
        releaseId                    = effectiveReleaseKey,
        releaseKey                   = schedule?.releaseKey ?: null,
        releaseName                  = effectiveReleaseName,
        queueId                      = effectiveQueueKey,
        queueName                    = effectiveQueueName,
        activationThreshold          = effectiveActivationThreshold,
        maxJobsForActivation         = effectiveMaxJobsForActivation,
        activationTarget             = effectiveActivationTarget,
        jobPriority                  = jobPriority?.value,
        runtimeType                  = jobType,
        startProcessCron             = startProcessCron,
        startProcessCronDetails      = startProcessCronJson,
        startProcessCronSummary      = schedule?.startProcessCronSummary ?: null,
        startProcessNextOccurrence   = schedule?.startProcessNextOccurrence ?: null,
        stopStrategy                 = stopJobAfterType,
        stopProcessDate              = disableScheduleDate,
        stopProcessExpression        = stopJobAfterOption,
        startStrategy                = effectiveRobotsCount,
        timeZoneIana                 = schedule?.timeZoneIana ?: null,
        timeZoneId                   = effectiveTimezoneId,
        useCalendar                  = calendarEnabled,
        calendarId                   = calendar?.id,
    )
}

/**
 * Each entry with a non-null value is stored under its parameter name, converted by its input
 * type, or as null when no input type is set. A value whose toString() is empty is stored as null,
 * while a null value leaves the name out entirely. Later entries with the same name overwrite
 * earlier ones.
 */
private fun buildParameterMap(
    parameterViewModelList: ArrayList<ParameterViewModel>
): HashMap<String, Any?> {
    val result = HashMap<String, Any?>()
    parameterViewModelList.forEach { item ->
        val value = item.parameterValue
        if (value != null) {
            result[item.parameter.name] = item.parameterInputType?.convert(value)
            if (value.toString().isEmpty()) {
                result[item.parameter.name] = null
            }
        }
    }
    return result
}
