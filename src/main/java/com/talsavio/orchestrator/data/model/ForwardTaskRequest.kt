/*
 * Carries two optional ids, a save flag, note text and optional key-value data; Moshi generates
 * its adapter.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ForwardTaskRequest(
        val taskId: Int?,
        val saveData: Boolean,
        val userId: Int?,
        val noteText: String,
        val data: Map<String, Any>?
)
