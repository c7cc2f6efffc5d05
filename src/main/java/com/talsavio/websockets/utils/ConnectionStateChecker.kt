/*
 * Membership checks on a connection's transport list that tell whether it may use websockets or
 * long polling.
 */
package com.talsavio.websockets.utils

import com.talsavio.websockets.transport.TransportType

/**
 * ANY allows both websockets and long polling.
 */
object ConnectionStateChecker {
    /**
     * This is an exact match, so a list holding only ANY gives false here for WEB_SOCKETS. SSE
     * never satisfies either support check.
     */
    fun hasTransport(types: List<TransportType>, type: TransportType): Boolean = types.contains(type)

    fun supportsWebSockets(types: List<TransportType>): Boolean =
        hasTransport(types, TransportType.WEB_SOCKETS) || hasTransport(types, TransportType.ANY)

    fun supportsLongPolling(types: List<TransportType>): Boolean =
        hasTransport(types, TransportType.LONG_POLLING) || hasTransport(types, TransportType.ANY)
}
