/*
 * Pairs a nullable name and value, mapped to the JSON keys Name and Value.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimezoneValue(
        @Json(name = "Name")
        val name: String?,
        @Json(name = "Value")
        val value: String?)
