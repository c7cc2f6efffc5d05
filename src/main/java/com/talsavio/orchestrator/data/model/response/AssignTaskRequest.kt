/*
 * Wraps a non-null list of TaskRequest entries under the JSON key taskAssignments.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AssignTaskRequest (
    @Json(name = "taskAssignments") val taskAssignments: List<TaskRequest>
)
