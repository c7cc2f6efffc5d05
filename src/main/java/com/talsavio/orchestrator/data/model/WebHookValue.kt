/*
 * Holds one webhook entry; each property maps from a capitalised JSON key and is nullable, so an
 * absent key yields null instead of failing.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebHookValue(
  @Json(name = "Url", )
  val url: String?,
  @Json(name = "Enabled", )
  val enabled: Boolean?,
  @Json(name = "SubscribeToAllEvents", )
  val subscribeToAllEvents: Boolean?,
  @Json(name = "AllowInsecureSsl", )
  val allowInsecureSsl: Boolean?,
  @Json(name = "Events")
  val events: List<WebHookEvent>?,
  @Json(name = "Id")
  val id: Int?
)
