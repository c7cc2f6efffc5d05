/*
 * Maps feature flags to the transport types a websocket connection may use for each protocol
 * family. getEnabledTransports walks every TransportType value and keeps those whose
 * protocol-specific flag is on. ANY is kept only when every individual transport of that protocol
 * is enabled: two flags for LEGACY and three for SIGNAL_R_CORE. isConnectionTypeDisabled reads a
 * separate protocol-level flag that the list function never consults.
 */
package com.talsavio.orchestrator.repository

import com.talsavio.orchestrator.data.model.WebsocketFeatureFlags
import com.talsavio.websockets.transport.TransportProtocol
import com.talsavio.websockets.transport.TransportType

/**
 * The result follows TransportType declaration order and is empty when no relevant flag is set.
 * For example, LEGACY with WebSockets on and long polling off returns just WEB_SOCKETS.
 */
fun getEnabledTransports(websocketFeatureFlags: WebsocketFeatureFlags, connectionType: TransportProtocol): List<TransportType> {
    val enabledTransportTypes = mutableListOf<TransportType>()

    when (connectionType) {
        TransportProtocol.LEGACY -> {
            TransportType.values().forEach { type ->
                when (type) {
                    TransportType.ANY -> {
                        // Both LEGACY flags are needed here, so turning off either one removes ANY
                        // while leaving the other transport in the list.
                        if (websocketFeatureFlags.isSignalRWebSocketsEnabled && websocketFeatureFlags.isSignalRLongPollingEnabled) {
                            enabledTransportTypes.add(type)
                        }
                    }

                    TransportType.WEB_SOCKETS -> {
                        if (websocketFeatureFlags.isSignalRWebSocketsEnabled) {
                            enabledTransportTypes.add(type)
                        }
                    }

                    TransportType.LONG_POLLING -> {
                        if (websocketFeatureFlags.isSignalRLongPollingEnabled) {
                            enabledTransportTypes.add(type)
                        }
                    }

                    // SSE is only available in SignalR Core
                    TransportType.SSE -> { }
                }
            }
        }

        // With all three Core flags on, all four types are returned. With only SSE on, the result
        // is SSE alone.
        TransportProtocol.SIGNAL_R_CORE -> {
            TransportType.values().forEach { type ->
                when (type) {
                    TransportType.ANY -> {
                        // ANY requires all three Core flags, so it is never listed unless
                        // WEB_SOCKETS, LONG_POLLING and SSE are all listed too.
                        if (websocketFeatureFlags.isSignalRCoreWebSocketsEnabled &&
                            websocketFeatureFlags.isSignalRCoreLongPollingEnabled &&
                            websocketFeatureFlags.isSignalRCoreSSEEnabled) {
                            enabledTransportTypes.add(type)
                        }
                    }

                    TransportType.WEB_SOCKETS -> {
                        if (websocketFeatureFlags.isSignalRCoreWebSocketsEnabled) {
                            enabledTransportTypes.add(type)
                        }
                    }

                    TransportType.LONG_POLLING -> {
                        if (websocketFeatureFlags.isSignalRCoreLongPollingEnabled) {
                            enabledTransportTypes.add(type)
                        }
                    }

                    TransportType.SSE -> {
                        if (websocketFeatureFlags.isSignalRCoreSSEEnabled) {
                            enabledTransportTypes.add(type)
                        }
                    }
                }
            }
        }
    }

    return enabledTransportTypes
}

/**
 * Uses the protocol-level master flags, not the per-transport ones. As an exhaustive when
 * expression, it stops compiling if a new TransportProtocol value is added without a branch here.
 */
fun isConnectionTypeDisabled(websocketFeatureFlags: WebsocketFeatureFlags, connectionType: TransportProtocol): Boolean =
    when (connectionType) {
        TransportProtocol.LEGACY -> !websocketFeatureFlags.shouldEnableSignalR
        TransportProtocol.SIGNAL_R_CORE -> !websocketFeatureFlags.shouldEnableSignalRCore
    }
