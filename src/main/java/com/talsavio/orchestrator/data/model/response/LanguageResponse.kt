package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Items is required, so a missing or null "Items" fails parsing.
 */
@JsonClass(generateAdapter = true)
data class LanguageResponse(
   @Json(name = "Items")
   val items: List<LanguageValue>
)
