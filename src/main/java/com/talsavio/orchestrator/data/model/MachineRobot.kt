/*
 * Links a robot to a machine; only the name fields default to null, so both ids must always be
 * passed.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MachineRobot(
    @Json(name = "RobotId") val robotId: Int?,
    @Json(name = "RobotUserName") val robotUsername: String? = null,
    @Json(name = "MachineId") val machineId: Int?,
    @Json(name = "MachineName") val machineName: String? = null,
)
