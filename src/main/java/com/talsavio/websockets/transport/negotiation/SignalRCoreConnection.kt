/*
 * Picks and runs the SignalR Core form of a live-update connection. createSignalRCoreConnection
 * maps the first listed transport either to the server-sent-events connection or to a
 * SignalRCoreConnection with the matching TransportEnum. SignalRCoreConnection builds its
 * HubConnection in connect, rebuilds it when the access token has changed since the last connect,
 * starts it, and then subscribes to the groups. disconnect unregisters the handlers and stops the
 * connection. hubConnection is the one piece of state that connect, disconnect, isConnected and
 * invokeHubMethod share.
 */
package com.talsavio.websockets.transport.negotiation

import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.microsoft.signalr.TransportEnum
import com.talsavio.core.Logger2
import com.talsavio.websockets.getSocketFactory
import com.talsavio.websockets.sse.client.ServerSentEventConnection
import com.talsavio.websockets.transport.BaseConnection
import com.talsavio.websockets.transport.ConnectionDataListener
import com.talsavio.websockets.transport.ConnectionDataProvider
import com.talsavio.websockets.transport.TransportType
import io.reactivex.rxjava3.core.Single

/**
 * The first enabled transport decides: SSE gets the server-sent-events connection, the others a
 * SignalR Core hub connection on that transport (ANY, or none listed, lets the client choose).
 */
fun createSignalRCoreConnection(
    transports: List<TransportType>,
    dataProvider: ConnectionDataProvider,
    listener: ConnectionDataListener,
): BaseConnection = when (transports.firstOrNull() ?: TransportType.ANY) {
    // The full transport list is still passed on, so transportTypes() reports what was configured
    // rather than the single transport chosen.
    TransportType.ANY -> SignalRCoreConnection(transports, TransportEnum.ALL, dataProvider, listener)
    TransportType.SSE -> ServerSentEventConnection(dataProvider, listener)
    TransportType.WEB_SOCKETS -> SignalRCoreConnection(transports, TransportEnum.WEBSOCKETS, dataProvider, listener)
    TransportType.LONG_POLLING -> SignalRCoreConnection(transports, TransportEnum.LONG_POLLING, dataProvider, listener)
}

/**
 * SignalR Core hub connection (com.microsoft.signalr). Once started it joins the permission and
 * licence groups; hub events go through SignalRDataHandler.
 */
class SignalRCoreConnection(
    transportTypes: List<TransportType>,
    private val transport: TransportEnum,
    dataProvider: ConnectionDataProvider,
    connectionDataListener: ConnectionDataListener,
) : BaseConnection(transportTypes, dataProvider, connectionDataListener) {
    private val dataHandler = SignalRDataHandler(connectionDataListener)
    private var hubConnection: HubConnection? = null

    private fun buildConnection(): HubConnection {
        val trustManager = dataProvider.trustManager()
        // Single.defer reads the token from the provider again on every subscription, so it is not
        // fixed when the connection is built. SAML skips the negotiate step.
        return HubConnectionBuilder.create(connectionUrl)
            .withTransport(transport)
            .shouldSkipNegotiate(dataProvider.isSamlEnabled())
            .withAccessTokenProvider(Single.defer { Single.just(dataProvider.accessToken()) })
            .withHeader("x-uipath-localization", dataProvider.settingsValue())
            .withHeader("x-uipath-organizationunitid", dataProvider.unitId())
            .setHttpClientBuilderCallback {
                // OkHttp takes both the factory and the trust manager it came from. The hostname
                // verifier also comes from the provider.
                it.sslSocketFactory(trustManager.getSocketFactory(), trustManager).hostnameVerifier(dataProvider.verifier())
            }
            .build()
            .also { connection ->
                dataHandler.registerHandlers(connection)
                // A close is only logged. The listener is not told, and no reconnect starts here.
                connection.onClosed { error -> Logger2.instance.info(TAG, "Closed: ${error?.localizedMessage}") }
            }
    }

    override fun connect() {
        // The check must read lastToken before flushLastToken overwrites it. On the first connect
        // lastToken is null, so this is false, but the null hubConnection still forces a build.
        val tokenChanged = shouldFlushLastToken()
        flushLastToken()
        if (hubConnection == null || tokenChanged) {
            // This stops and unregisters a stale connection before it is replaced. When no
            // connection exists, it only sets hubConnection to null.
            disconnect()
            hubConnection = buildConnection()
        }
        val connection = hubConnection ?: return
        // A connect while the connection is connecting or connected does nothing. A freshly built
        // connection starts out DISCONNECTED, so it always proceeds.
        if (connection.connectionState != HubConnectionState.DISCONNECTED) return
        connection.start().subscribe({
            Logger2.instance.info(TAG, "Connected to $connectionUrl")
            connectionDataListener.onConnected()
            // With prefix "X", this sends the single list argument ["X_PermissionsAll",
            // "X_LicensesAll"]. A failed start is only logged, and the listener is not called.
            invokeHubMethod("subscribe", listOf("${groupPrefix}_PermissionsAll", "${groupPrefix}_LicensesAll"))
        }, { error ->
            Logger2.instance.error(TAG, "Connection failed: ${error.localizedMessage}")
        })
    }

    override fun disconnect() {
        hubConnection?.let {
            dataHandler.unregisterHandlers(it)
            // onErrorComplete swallows stop errors, so disconnect never reports them.
            it.stop().onErrorComplete().subscribe()
        }
        // Cleared so that the next connect builds a new connection.
        hubConnection = null
    }

    override fun isConnected(): Boolean {
        val state = hubConnection?.connectionState
        // CONNECTING counts as connected, so a start that is still in progress reports true.
        return state == HubConnectionState.CONNECTED || state == HubConnectionState.CONNECTING
    }

    override fun invokeHubMethod(event: String, parameters: List<String>) {
        val connection = hubConnection
        // The whole list is sent as one argument, as by the other connections.
        if (connection?.connectionState == HubConnectionState.CONNECTED) {
            connection.send(event, parameters)
        } else {
            Logger2.instance.error(TAG, "Attempting to $event when not connected")
        }
    }

    private companion object {
        const val TAG = "SignalRCoreConnection"
    }
}
