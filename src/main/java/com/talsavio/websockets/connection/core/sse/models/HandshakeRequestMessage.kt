/*
 * Handshake request payload naming the protocol and its numeric version.
 */
package com.talsavio.websockets.connection.core.sse.models

internal data class HandshakeRequestMessage(
    val protocol: String,
    val version: Int
)
