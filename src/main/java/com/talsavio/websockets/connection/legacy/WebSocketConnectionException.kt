/*
 * Exception carrying only a message, for websocket connection failures.
 */
package com.talsavio.websockets.connection.legacy

internal class WebSocketConnectionException(message: String) : Exception(message)
