/*
 * Holds the nullable list of LogValue entries found under a JSON "value" key.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.LogValue

@JsonClass(generateAdapter = true)
data class LogResponse(
    val value: List<LogValue>?
)
