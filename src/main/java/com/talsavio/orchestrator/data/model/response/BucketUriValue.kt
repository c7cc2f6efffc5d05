/*
 * Carries an optional URI, verb and header map in which each header name maps to an array of
 * values.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BucketUriValue(
    @Json(name = "Uri") val uri: String?,
    @Json(name = "Verb") val verb: String?,
    @Json(name = "Headers") val headers: Map<String, Array<String>>?
)
