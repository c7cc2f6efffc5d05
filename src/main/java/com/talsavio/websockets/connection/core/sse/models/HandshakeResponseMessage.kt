package com.talsavio.websockets.connection.core.sse.models

/**
 * Represents an object that tells the client if the handshake with the
 * server was successful or not.
 */
internal data class HandshakeResponseMessage(
    val error: String? = null
)
