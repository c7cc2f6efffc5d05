package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * OData-style list wrapper for task comments. Uses [Json] name to map "@odata.count" and "value".
 */
@JsonClass(generateAdapter = true)
public class TaskCommentsResponse(
  @param:Json(name = "@odata.count")
  public val count: Int?,
  @param:Json(name = "value")
  public val `value`: List<TaskCommentValue>?
)
