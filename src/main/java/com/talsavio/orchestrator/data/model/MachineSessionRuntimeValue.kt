/*
 * Holds one machine session's runtime status as decoded from JSON, mapping PascalCase keys to
 * nullable properties that all default to null, and exposes it through BaseMachineValue.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class MachineSessionRuntimeValue(
    @Json(name = "HostMachineName") public var hostMachineName: String? = null,
    @Json(name = "IsUnresponsive") public var isUnresponsive: Boolean? = null,
    @Json(name = "MachineId") override var machineId: Int? = null,
    @Json(name = "MachineName") public var machineName: String? = null,
    @Json(name = "MachineType") override var machineType: String? = null,
    @Json(name = "ReportingTime") public var reportingTime: String? = null,
    @Json(name = "RuntimeType") public var runtimeType: String? = null,
    @Json(name = "Runtimes") public var runtimes: Int? = null,
    @Json(name = "ServiceUserName") public var serviceUserName: String? = null,
    @Json(name = "SessionId") public var sessionId: Int? = null,
    @Json(name = "Status") public var status: String? = null,
    @Json(name = "UsedRuntimes") public var usedRuntimes: Int? = null
) : BaseMachineValue {
    /**
     * String templates print null as "null", so host "HOST1" with no serviceUserName yields "HOST1
     * - null".
     */
    override val name: String get() = "$hostMachineName - $serviceUserName"

    /**
     * Identity comes from the session, not machineId, so two sessions on one machine get distinct
     * ids.
     */
    override val id: Int? get() = sessionId
}
