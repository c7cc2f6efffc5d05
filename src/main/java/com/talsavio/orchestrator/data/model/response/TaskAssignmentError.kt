/*
 * Describes one failed task assignment: the task, the user, an error code and a message, each of
 * which may be missing from the JSON.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TaskAssignmentError(
    @Json(name = "TaskId")
    val taskId: Int?,
    @Json(name = "UserId")
    val userId: Int?,
    @Json(name = "ErrorCode")
    val errorCode: Int?,
    @Json(name = "ErrorMessage")
    val errorMessage: String?,
)
