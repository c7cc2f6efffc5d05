/*
 * Holds an optional authority string; an absent or null JSON value gives null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CrpaAuthorityResponse(
    val authority: String?
)
