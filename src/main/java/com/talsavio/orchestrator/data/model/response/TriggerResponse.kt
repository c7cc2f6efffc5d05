/*
 * Holds a trigger list and its @odata.count. The value property has no @Json, so it keeps its own
 * name as its JSON key.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TriggerResponse(
    @param:Json(name = "@odata.count") val count: Int?,
    val value: List<TriggerValue>?
)
