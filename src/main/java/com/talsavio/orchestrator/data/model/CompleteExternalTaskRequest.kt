/*
 * Holds a task id, which may be null, and a required action string.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CompleteExternalTaskRequest(
    val taskId: Int?,
    val action: String,
)
