/*
 * Pairs an organization unit's display name with its numeric id, both optional.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OrganizationUnit(
    @Json(name = "DisplayName") val displayName: String?,
    @Json(name = "Id") val id: Int?
)
