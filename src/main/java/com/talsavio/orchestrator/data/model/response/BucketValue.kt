/*
 * Describes one item with an optional numeric Id, Name and Identifier, each read from its own JSON
 * key.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BucketValue(
    @Json(name = "Id") val id: Int?,
    @Json(name = "Name") val name: String?,
    @Json(name = "Identifier") val identifier: String?
)
