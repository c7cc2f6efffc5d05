/*
 * Describes a named parameter in which only name is required; ParameterJsonAdapter converts it to
 * and from JSON.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Parameter(
    val name: String,
    val type: String? = null,
    val required: Boolean? = null,
    val hasDefault: Boolean? = null
)
