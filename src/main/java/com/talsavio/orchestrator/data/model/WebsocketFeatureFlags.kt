/*
 * Holds on/off switches, read by Gson from snake_case keys, for SignalR and SignalR Core and for
 * each of their three transports: WebSockets, long polling and server-sent events.
 */
package com.talsavio.orchestrator.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every flag defaults to true when its argument is left out.
 */
data class WebsocketFeatureFlags(
    @SerializedName("core_signalr_enabled")
    val shouldEnableSignalRCore: Boolean = true,
    @SerializedName("core_signalr_websockets_active")
    val isSignalRCoreWebSocketsEnabled: Boolean = true,
    @SerializedName("core_signalr_long_polling_active")
    val isSignalRCoreLongPollingEnabled: Boolean = true,
    @SerializedName("core_signalr_sse_active")
    val isSignalRCoreSSEEnabled: Boolean = true,
    @SerializedName("signalr_enabled")
    val shouldEnableSignalR: Boolean = true,
    @SerializedName("signalr_websockets_active")
    val isSignalRWebSocketsEnabled: Boolean = true,
    @SerializedName("signalr_long_polling_active")
    val isSignalRLongPollingEnabled: Boolean = true,
    @SerializedName("signalr_sse_active")
    val isSignalRSSEEnabled: Boolean = true,
)
