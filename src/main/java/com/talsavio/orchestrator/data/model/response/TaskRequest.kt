package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body holding a task id and a user id.
 */
@JsonClass(generateAdapter = true)
public data class TaskRequest(
  @Json(name = "TaskId")
  public val taskId: Int?,
  @Json(name = "UserId")
  public val userId: Int? = null
)
