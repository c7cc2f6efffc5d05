/*
 * Carries one hub alert; with no @Json names, the JSON keys equal the property names exactly.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSocketHubAlert(
  val tenantId: Int?,
  val userId: Int?,
  val state: Int?,
  val notification: WebSocketHubNotification?,
  val id: String?
)
