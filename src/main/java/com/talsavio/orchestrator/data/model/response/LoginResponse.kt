/*
 * Holds the JSON body of a login reply, decoded by the Moshi adapter that is generated at build
 * time.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so keys missing from the JSON decode as null.
 */
@JsonClass(generateAdapter = true)
data class LoginResponse(
    val result: String?,
    val targetUrl: String?,
    val success: Boolean?,
    val error: String?,
    val unAuthorizedRequest: Boolean?,
    @Json(name = "__abp") val abp: Boolean?,
)
