package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Form content for a task: layout, data and action details.
 */
@JsonClass(generateAdapter = true)
public class TaskForm(
  @param:Json(name = "formLayout")
  public val formLayout: Map<String, Any>? = null,
  @param:Json(name = "data")
  public val `data`: Map<String, Any>? = null,
  @param:Json(name = "action")
  public val action: String? = null,
  @param:Json(name = "actionLabel")
  public val actionLabel: String? = null,
  @param:Json(name = "status")
  public val status: Int? = null,
  @param:Json(name = "assignedToUserId")
  public val assignedToUserId: Int? = null,
  @param:Json(name = "organizationUnitId")
  public val organizationUnitId: Int? = null,
  @param:Json(name = "id")
  public val id: Int?
)
