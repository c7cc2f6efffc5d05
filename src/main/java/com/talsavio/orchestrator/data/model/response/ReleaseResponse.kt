/*
 * Maps "@odata.count" onto count and "value" onto the release list; either may be null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.ReleaseValue

@JsonClass(generateAdapter = true)
data class ReleaseResponse(
    @Json(name = "@odata.count") val count: Int?,
    val value: List<ReleaseValue>?
)
