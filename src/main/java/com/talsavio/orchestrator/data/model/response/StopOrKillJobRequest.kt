/*
 * Request body that carries one required strategy string.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StopOrKillJobRequest(
    val strategy: String,
)
