/*
 * Maps the JSON "Permissions" list and nullable integer "UserId", which is read into userName.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class PermissionsResponse(
  @Json(name = "Permissions")
  public val permissions: List<String>,
  @Json(name = "UserId")
  public val userName: Int?,
)
