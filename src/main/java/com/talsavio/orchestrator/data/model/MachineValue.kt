/*
 * Holds one machine record read from JSON with capitalized keys, and exposes it through
 * BaseMachineValue. It also derives a MachineType enum from the raw type string when an instance
 * is constructed.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.presentation.ui.main.machines.adapter.MachineType

@JsonClass(generateAdapter = true)
data class MachineValue(
    @Json(name = "LicenseKey")
    val licenseKey: String? = null,
    @Json(name = "Name")
    override val name: String? = null,
    @Json(name = "Description")
    val description: String? = null,
    @Json(name = "Type")
    val type: String? = null,
    @Json(name = "NonProductionSlots")
    val nonProductionSlots: Int? = null,
    @Json(name = "UnattendedSlots")
    val unattendedSlots: Int? = null,
    @Json(name = "RobotVersions")
    val robotVersions: List<RobotVersion>? = null,
    @Json(name = "Id")
    override val id: Int?
) : BaseMachineValue {
    /**
     * Computed once at construction from type, so it is not a separate JSON field, and it tracks
     * type only through a newly built copy.
     */
    @Transient
    val machineTypeEnum: MachineType = MachineType.fromValue(type)

    @Transient
    override val machineId: Int? = id

    @Transient
    override val machineType: String? = type
}
