/*
 * Maps an outer JSON object: key c to cValue and key M to a nullable list of WebSocketHubMessage.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSocketNotifications(
    @Json(name = "c")
    val cValue: String?,
    @Json(name = "M")
    val abpCommonHubMessages: List<WebSocketHubMessage>?,
)
