/*
 * Wraps the list of webhook entries found under the JSON key "value".
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebHooksResponse(
  @Json(name = "value")
  val value: List<WebHookValue>?
)
