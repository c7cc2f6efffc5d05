package com.talsavio.websockets.transport

/**
 * The server's live-update protocol: the legacy SignalR hubs or SignalR Core.
 */
enum class TransportProtocol {
    LEGACY,
    SIGNAL_R_CORE
}
