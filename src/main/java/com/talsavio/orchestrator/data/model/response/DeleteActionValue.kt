/*
 * Carries one entry of a delete action result: task id, user id, error code, error message and
 * user name or email, each defaulting to null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DeleteActionValue(
    @Json(name = "TaskId")
    val taskId: Int? = null,
    @Json(name = "UserId")
    val userId: Int? = null,
    @Json(name = "ErrorCode")
    val errorCode: Int? = null,
    @Json(name = "ErrorMessage")
    val errorMessage: String? = null,
    @Json(name = "UserNameOrEmail")
    val userNameOrEmail: String? = null
)
