/*
 * Carries device and app details as six required strings, serialized by the Moshi adapter
 * generated from the JsonClass annotation, with three properties mapped to snake_case keys.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All six properties are non-null, so parsing fails when any key is missing or null. The Json
 * names replace the Kotlin names and are used exactly as written.
 */
@JsonClass(generateAdapter = true)
data class ShareFeedbackMetadata(
    val platform: String,
    val os: String,
    val model: String,
    @Json(name = "app_version")
    val appVersion: String,
    @Json(name = "orchestator_version")
    val orchestratorVersion: String,
    @Json(name = "orchestrator_type")
    val orchestratorType: String,
)
