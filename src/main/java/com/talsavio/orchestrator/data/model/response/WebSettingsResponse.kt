package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The server returns two arrays: Keys and Values.
 */
@JsonClass(generateAdapter = true)
data class WebSettingsResponse(
    @Json(name = "Keys") val keys: List<String>,
    @Json(name = "Values") val values: List<String>,
)
