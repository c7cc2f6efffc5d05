/*
 * Describes one language entry; each field maps to a capitalised JSON key and may be null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LanguageValue(
    @Json(name = "DisplayName")
    val displayName: String?,
    @Json(name = "IsDefault")
    val isDefault: Boolean?,
    @Json(name = "IsDisabled")
    val isDisabled: Boolean?,
    @Json(name = "Name")
    val name: String?
)
