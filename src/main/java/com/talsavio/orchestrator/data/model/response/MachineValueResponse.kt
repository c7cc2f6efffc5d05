/*
 * Decodes a JSON reply that has an @odata.count total and a value list of MachineValue items;
 * either may be null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.MachineValue

@JsonClass(generateAdapter = true)
data class MachineValueResponse(
    @Json(name = "@odata.count") val count: Int?,
    @Json(name = "value") val value: List<MachineValue>?,
)
