/*
 * Carries the queue processing records found under a JSON object's "value" key, or null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.QueueProcessingRecord

@JsonClass(generateAdapter = true)
data class QueueProcessingResponse(
    val value: List<QueueProcessingRecord>?
)
