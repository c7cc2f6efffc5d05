/*
 * Holds the "@odata.context" string and the list of integers under "value".
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RobotIdsResponse(
    @Json(name = "@odata.context") val odataContext: String?,
    val value: List<Int>?
)
