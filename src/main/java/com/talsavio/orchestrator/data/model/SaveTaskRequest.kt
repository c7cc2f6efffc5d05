package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

/**
 * Payload for saving a task; [data] holds the task's fields as a free-form map.
 */
@JsonClass(generateAdapter = true)
data class SaveTaskRequest(
    val taskId: Int?,
    val data: Map<String, Any>
)
