package com.talsavio.websockets.connection.core.sse.models

import com.google.gson.annotations.SerializedName

/**
 * Represents the response given by the negotiation step.
 */
internal data class NegotiateResponse(
    val connectionId: String? = null,
    val connectionToken: String? = null,
    val availableTransports: List<Any> = emptyList(),
    @SerializedName("url")
    val redirectUrl: String? = null,
    val accessToken: String? = null,
    val error: String? = null,
    var finalUrl: String? = null,
    @SerializedName("negotiateVersion")
    val version: Int = 0
)
