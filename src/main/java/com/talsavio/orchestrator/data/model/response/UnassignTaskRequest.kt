/*
 * Request body holding the ids of tasks to unassign, sent as `taskIds`.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnassignTaskRequest(
    @Json(name = "taskIds") val taskIds: List<Int>
)
