/*
 * Describes a job start. Every JSON key comes from its @Json name, so renaming a property leaves
 * the wire format unchanged.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only jobsCount is non-nullable and so required. Any other field that is missing or null is read
 * as null.
 */
@JsonClass(generateAdapter = true)
data class StartJobRequestInfo(
    @Json(name = "InputArguments")  val inputArguments: String?,
    @Json(name = "JobsCount")       val jobsCount: Int,
    @Json(name = "ReleaseKey")      val releaseKey: String?,
    @Json(name = "RobotIds")        val robotIds: List<Long>?,
    @Json(name = "MachineSessionIds") val machineSessionIds: List<Long>?,
    @Json(name = "MachineRobots")   val machineRobots: List<MachineRobot>?,
    @Json(name = "Strategy")        val strategy: String?,
    @Json(name = "JobPriority")     val jobPriority: String?,
    @Json(name = "RuntimeType")     val runtimeType: String?
)
