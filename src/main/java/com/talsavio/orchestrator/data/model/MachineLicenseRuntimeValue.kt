/*
 * Machine license and runtime state read from PascalCase JSON keys mapped by @Json; every field is
 * nullable, and only enabled can change after construction.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MachineLicenseRuntimeValue(
    @Json(name = "Enabled") var enabled: Boolean?,
    @Json(name = "ExecutingCount") val executingCount: Int?,
    @Json(name = "IsLicensed") val isLicensed: Boolean?,
    @Json(name = "IsOnline") val isOnline: Boolean?,
    @Json(name = "Key") val key: String?,
    @Json(name = "MachineId") val machineId: Int?,
    @Json(name = "MachineName") val machineName: String?,
    @Json(name = "RobotsCount") val robotsCount: Int?,
    @Json(name = "Runtimes") val runtimes: Int?
)
