/*
 * Plain nullable data holder whose JSON keys DisplayName and Id come from its @Json names.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FolderAncestorItem(
    @Json(name = "DisplayName") val displayName: String?,
    @Json(name = "Id") val id: Long?
)
