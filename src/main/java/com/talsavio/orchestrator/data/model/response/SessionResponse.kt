/*
 * Wraps the list of sessions found under the JSON key "value".
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SessionResponse(
    val value: List<SessionValue>?
)
