/*
 * Request body for updating a process, serialized with Moshi under PascalCase JSON keys; every
 * field is nullable.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateProcessRequest(
        @Json(name = "Name") val name: String?,
        @Json(name = "Description") val description: String?,
        @Json(name = "JobPriority") val jobPriority: String?,
        @Json(name = "ProcessSettings") val processSettings: ProcessSettings?
)
