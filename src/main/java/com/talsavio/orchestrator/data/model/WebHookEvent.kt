package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

// Webhook models
@JsonClass(generateAdapter = true)
data class WebHookEvent(
    @Json(name = "EventType") val eventType: String?,
)
