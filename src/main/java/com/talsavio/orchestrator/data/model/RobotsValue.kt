package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A robot. Every property is nullable and defaults to null, so any subset of keys decodes through
 * RobotsValueJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class RobotsValue(
    @Json(name = "LicenseKey") val licenseKey: String? = null,
    @Json(name = "MachineName") val machineName: String? = null,
    @Json(name = "MachineId") val machineId: Int? = null,
    @Json(name = "Name") val name: String? = null,
    @Json(name = "Username") val username: String? = null,
    @Json(name = "Description") val description: String? = null,
    @Json(name = "Version") val version: String? = null,
    @Json(name = "Type") val type: String? = null,
    @Json(name = "HostingType") val hostingType: String? = null,
    @Json(name = "Password") val password: String? = null,
    @Json(name = "Environments") val environments: EnvironmentValue? = null,
    @Json(name = "RobotEnvironments") val robotEnvironments: String? = null,
    @Json(name = "Id") val id: Int? = null
) {
    /**
     * With modern (user-based) robots the user name names the robot; otherwise, or without one,
     * the robot name.
     */
    fun determineDisplayName(preferDisplayName: Boolean): String? =
        if (preferDisplayName && !username.isNullOrEmpty()) username else name
}
