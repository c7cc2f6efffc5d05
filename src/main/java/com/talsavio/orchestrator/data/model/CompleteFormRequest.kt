/*
 * Holds a nullable task id and action, plus a required data map.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteFormRequest(
    val taskId: Int?,
    val action: String?,
    val data: Map<String, Any>
)
