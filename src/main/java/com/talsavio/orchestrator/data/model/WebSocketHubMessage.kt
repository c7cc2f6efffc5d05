/*
 * Holds a hub message whose properties come from single-letter JSON keys, with "A" carrying a list
 * of alerts.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSocketHubMessage(
  @Json(name = "H")
  val hubType: String?,
  @Json(name = "M")
  val eventType: String?,
  @Json(name = "A")
  val alerts: List<WebSocketHubAlert>?
)
