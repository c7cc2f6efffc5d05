/*
 * Holds one release version record and is read from and written to JSON by VersionJsonAdapter.
 * Every field is nullable but has no default.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Version(
    @Json(name = "ReleaseId")     val releaseId    : Int?,
    @Json(name = "VersionNumber") val versionNumber: String?,
    @Json(name = "CreationTime")  val creationTime : String?,
    @Json(name = "Id")            val id           : Int?,
)
