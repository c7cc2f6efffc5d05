/*
 * Holds one schedule record decoded from or encoded to JSON by Moshi, with each property bound to
 * a PascalCase key through its @Json name. Every property is nullable and defaults to null, so a
 * key missing from the payload decodes to null rather than failing, and callers must null-check
 * each field. Cron expressions, dates, time zones and strategies stay as raw strings or ints;
 * nothing here parses or checks them.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ScheduleValue(
    @Json(name = "Enabled") val enabled: Boolean? = null,
    @Json(name = "EnvironmentId") val environmentId: String? = null,
    @Json(name = "EnvironmentName") val environmentName: String? = null,
    @Json(name = "ExternalJobKey") val externalJobKey: String? = null,
    @Json(name = "Id") val id: Int? = null,
    @Json(name = "Name") val name: String? = null,
    @Json(name = "PackageName") val packageName: String? = null,
    @Json(name = "ReleaseId") val releaseId: Int? = null,
    @Json(name = "ReleaseKey") val releaseKey: String? = null,
    @Json(name = "ReleaseName") var releaseName: String? = null,
    @Json(name = "RuntimeType") val runtimeType: String? = null,
    @Json(name = "StartProcessCron") val startProcessCron: String? = null,
    @Json(name = "StartProcessCronDetails") val startProcessCronDetails: String? = null,
    @Json(name = "StartProcessCronSummary") val startProcessCronSummary: String? = null,
    @Json(name = "StartProcessNextOccurrence") val startProcessNextOccurrence: String? = null,
    @Json(name = "StartStrategy") val startStrategy: Int? = null,
    @Json(name = "StopProcessDate") val stopProcessDate: String? = null,
    @Json(name = "StopProcessExpression") val stopProcessExpression: String? = null,
    @Json(name = "StopStrategy") val stopStrategy: String? = null,
    @Json(name = "TimeZoneIana") val timeZoneIana: String? = null,
    @Json(name = "TimeZoneId") val timeZoneId: String? = null,
    @Json(name = "UseCalendar") val useCalendar: Boolean? = null,
    @Json(name = "CalendarId") val calendarId: Int? = null,
    @Json(name = "CalendarName") val calendarName: String? = null,
    @Json(name = "InputArguments") val inputArguments: String? = null,
    @Json(name = "QueueDefinitionId") val queueDefinitionId: Int? = null,
    @Json(name = "QueueDefinitionName") val queueDefinitionName: String? = null,
    @Json(name = "ItemsActivationThreshold") val activationThreshold: Int? = null,
    @Json(name = "MaxJobsForActivation") val maxJobsForActivation: Int? = null,
    @Json(name = "ItemsPerJobActivationTarget") val activationTarget: Int? = null,
    @Json(name = "JobPriority") val jobPriority: String? = null,
    @Json(name = "MachineRobots") val machineRobots: List<MachineRobot>? = null
)
