/*
 * Maps a JSON object with capitalised keys such as Name and Robots onto Kotlin fields. Every field
 * is nullable, and only name lacks a default.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EnvironmentValue(
    @Json(name = "Name") val name: String?,
    @Json(name = "Description") val description: String? = null,
    @Json(name = "Type") val type: String? = null,
    @Json(name = "Id") val id: Int? = null,
    @Json(name = "Robots") val robots: List<RobotsValue>? = null
)
