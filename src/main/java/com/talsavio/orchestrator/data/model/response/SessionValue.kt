/*
 * Describes one session record whose capitalized JSON keys map to camelCase properties through
 * @Json names. Every field defaults to null, so any key may be absent, and Robot nests a
 * RobotsValue object.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.RobotsValue

@JsonClass(generateAdapter = true)
data class SessionValue(
    @Json(name = "HostMachineName") val hostMachineName: String? = null,
    @Json(name = "MachineId") val machineId: Int? = null,
    @Json(name = "MachineName") val machineName: String? = null,
    @Json(name = "State") val state: String? = null,
    @Json(name = "ReportingTime") val reportingTime: String? = null,
    @Json(name = "Info") val info: String? = null,
    @Json(name = "IsUnresponsive") val isUnresponsive: Boolean? = null,
    @Json(name = "Robot") val robot: RobotsValue? = null,
    @Json(name = "Id") val id: Int? = null
)
