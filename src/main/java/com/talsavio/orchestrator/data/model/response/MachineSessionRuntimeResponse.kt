/*
 * Decodes a paged JSON reply: the key @odata.count maps to count, and value maps to the list of
 * session runtime entries.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.MachineSessionRuntimeValue

@JsonClass(generateAdapter = true)
data class MachineSessionRuntimeResponse(
    @Json(name = "@odata.count") val count: Int?,
    @Json(name = "value") val value: List<MachineSessionRuntimeValue>?,
)
