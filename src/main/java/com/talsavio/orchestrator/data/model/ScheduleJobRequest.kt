/*
 * Describes the body of a schedule job request as Moshi maps it to and from JSON. Each property's
 * @Json name fixes its PascalCase wire key, so renaming a Kotlin property, as with queueId or
 * activationTarget, leaves the JSON unchanged. Every field is nullable except executorRobots,
 * which holds RobotId entries, while machineRobots uses MachineRobot.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.RobotId

/**
 * Moshi code generation builds a dedicated adapter for this class, so no reflection is used. That
 * adapter enforces Kotlin nullability: decoding JSON where ExecutorRobots is missing or null
 * throws instead of producing an object. With Moshi's default writer settings, null properties are
 * left out of the encoded JSON rather than written as null.
 */
@JsonClass(generateAdapter = true)
data class ScheduleJobRequest(
    @Json(name = "Enabled")
    val enabled: Boolean?,
    @Json(name = "EnvironmentName")
    val environmentName: String?,
    @Json(name = "ExecutorRobots")
    val executorRobots: List<RobotId>,
    @Json(name = "MachineRobots")
    val machineRobots: List<MachineRobot>?,
    @Json(name = "ExternalJobKey")
    val externalJobKey: String?,
    @Json(name = "Id")
    val id: Int?,
    @Json(name = "InputArguments")
    val inputArguments: String?,
    @Json(name = "Name")
    val name: String?,
    @Json(name = "PackageName")
    val packageName: String?,
    @Json(name = "ReleaseId")
    val releaseId: Int?,
    @Json(name = "ReleaseKey")
    val releaseKey: String?,
    @Json(name = "ReleaseName")
    val releaseName: String?,
    @Json(name = "QueueDefinitionId")
    val queueId: Int?,
    @Json(name = "QueueDefinitionName")
    val queueName: String?,
    @Json(name = "ItemsActivationThreshold")
    val activationThreshold: Int?,
    @Json(name = "MaxJobsForActivation")
    val maxJobsForActivation: Int?,
    @Json(name = "ItemsPerJobActivationTarget")
    val activationTarget: Int?,
    @Json(name = "JobPriority")
    val jobPriority: String?,
    @Json(name = "RuntimeType")
    val runtimeType: String?,
    @Json(name = "StartProcessCron")
    val startProcessCron: String?,
    @Json(name = "StartProcessCronDetails")
    val startProcessCronDetails: String?,
    @Json(name = "StartProcessCronSummary")
    val startProcessCronSummary: String?,
    @Json(name = "StartProcessNextOccurrence")
    val startProcessNextOccurrence: String?,
    @Json(name = "StopStrategy")
    val stopStrategy: String?,
    @Json(name = "StopProcessDate")
    val stopProcessDate: String?,
    @Json(name = "StopProcessExpression")
    val stopProcessExpression: String?,
    @Json(name = "StartStrategy")
    val startStrategy: Int?,
    @Json(name = "TimeZoneIana")
    val timeZoneIana: String?,
    @Json(name = "TimeZoneId")
    val timeZoneId: String?,
    @Json(name = "UseCalendar")
    val useCalendar: Boolean?,
    @Json(name = "CalendarId")
    val calendarId: Int?
)
