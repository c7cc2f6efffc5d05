/*
 * Maps capitalized JSON names such as CreationTime onto camel-case properties; every field may be
 * null.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentVersion(
    @Json(name = "CreationTime") val creationTime: String?,
    @Json(name = "Id") val id: Int?,
    @Json(name = "ReleaseId") val releaseId: Int?,
    @Json(name = "VersionNumber") val versionNumber: String?
)
