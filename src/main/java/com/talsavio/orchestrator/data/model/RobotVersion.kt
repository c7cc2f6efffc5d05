/*
 * Holds one robot version entry, with its count, version and machine id as nullable strings.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RobotVersion(
    @Json(name = "Count") val count: String?,
    @Json(name = "Version") val version: String?,
    @Json(name = "MachineId") val machineId: String?
)
