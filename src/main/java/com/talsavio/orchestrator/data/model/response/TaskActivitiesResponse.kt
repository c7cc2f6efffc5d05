/*
 * Holds the item count that a query returns under the "@odata.count" key, and is null when that
 * key is absent.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TaskActivitiesResponse(
    @Json(name = "@odata.count")
    val count: Int? = null,
)
