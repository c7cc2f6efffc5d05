/*
 * Holds a paged user list response: the total from "@odata.count" and the users under "value".
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TaskUsersResponse(
    @Json(name = "@odata.count")
    val count: Int?,
    @Json(name = "value")
    val value: List<TaskUserValue>?
)
