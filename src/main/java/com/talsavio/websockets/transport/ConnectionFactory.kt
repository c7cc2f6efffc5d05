package com.talsavio.websockets.transport

import com.talsavio.websockets.connection.legacy.OrchestratorLegacyWebsocketConnection
import com.talsavio.websockets.transport.negotiation.createSignalRCoreConnection

/**
 * Creates the connection for the server's protocol. The legacy connection picks among its
 * transports itself; SignalR Core goes by the first enabled transport.
 */
object ConnectionFactory {
    fun create(
        protocol: TransportProtocol,
        transports: List<TransportType>,
        dataProvider: ConnectionDataProvider,
        listener: ConnectionDataListener,
    ): BaseConnection = when (protocol) {
        TransportProtocol.LEGACY -> OrchestratorLegacyWebsocketConnection(transports, dataProvider, listener)
        TransportProtocol.SIGNAL_R_CORE -> createSignalRCoreConnection(transports, dataProvider, listener)
    }
}
