/*
 * Holds a title, a count and a permission flag, with a default for every field.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatModel(
        var title: String? = "",
        var count: Int? = 0,
        var hasPermissions: Boolean = false
)
