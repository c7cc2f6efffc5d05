package com.talsavio.websockets.transport

/**
 * The transports a live-update connection may use. ANY leaves the choice to the connection.
 */
enum class TransportType {
    ANY,
    SSE,
    WEB_SOCKETS,
    LONG_POLLING
}
