/*
 * Holds four nullable counters and a type, read and written under capitalized JSON keys by a
 * generated Moshi adapter.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RuntimeCountValue(
    @Json(name = "Type") val type: String?,
    @Json(name = "Total") val total: Int?,
    @Json(name = "Connected") val connected: Int?,
    @Json(name = "Available") val available: Int?
)
