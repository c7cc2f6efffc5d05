/*
 * Keeps an orchestrator SignalR link up over either long polling or two websocket hubs,
 * abpcommonhub and browsersignalreventhub, behind one connect/disconnect/invoke surface. connect()
 * picks the transport. The shared listener receives every hub and long-polling event, resets retry
 * counters, subscribes to permission groups and triggers capped retries on errors. Hubs and the
 * long-polling object are nullable fields that disconnect() clears, so the next reconnect builds
 * fresh ones.
 */
package com.talsavio.websockets.connection.legacy

import com.talsavio.core.Logger2
import com.talsavio.websockets.connection.legacy.longpolling.LongPollingConnection
import com.talsavio.websockets.connection.legacy.orchestrator.OrchestratorWebSocketHubConnection
import com.talsavio.websockets.utils.ConnectionStateChecker
import com.talsavio.websockets.transport.BaseConnection
import com.talsavio.websockets.transport.ConnectionDataListener
import com.talsavio.websockets.transport.ConnectionDataProvider
import com.talsavio.websockets.transport.TransportType

/**
 * Connection class to deal with orchestrator websocket communication, using SignalR
 */
internal class OrchestratorLegacyWebsocketConnection(activeTransportTypes: List<TransportType>,
                                                     dataProvider: ConnectionDataProvider,
                                                     connectionDataListener: ConnectionDataListener) : BaseConnection(activeTransportTypes, dataProvider, connectionDataListener) {
    /**
     * This single listener is passed to every hub and long-polling object this class creates, and
     * it reads and writes this object's retry counters and connections.
     */
    private val listener: ConnectionEventListener = object : ConnectionEventListener {

        override fun onHubOpened(hubName: String?) {
                    Logger2.verbose(TAG, "Websocket Hub Message: Opened");
                }

        override fun onLongPollingDisconnected() {
                    Logger2.verbose(TAG, "Disconnected from long polling");
                }

                override fun onDisconnected() {
                    Logger2.verbose(TAG, "Disconnected");
                }

                // disconnect() has just nulled the long-polling field, so reconnectLongPolling
                // always builds a new object here, whatever transport types are configured.
                override fun onRestart() {
                    disconnect();
                    reconnectLongPolling();
                }

                // Any hub name other than the two websocket hubs is treated as a long-polling
                // message, which reports connected only while that connection is up.
                override fun onHubMessageReceived(hubName: String?) {
                    when (hubName) {
                        "browsersignalreventhub" -> {
                            browserSignalRetries = 0;
                            subscribeToPermissions();
                            connectionDataListener.onConnected();
                        }
                        "abpcommonhub" -> {
                            commonHubRetries = 0;
                        }
                        else -> {
                            if (longPollingConnection != null && longPollingConnection!!.isConnected()) {
                                tokenRetries = 0;
                                connectionDataListener.onConnected();
                            }
                        }
                    }
                }

                // Every error runs all three retry checks, and each acts only if its transport is
                // allowed and its counter is still within the cap.
                override fun onError(errorMessage: String) {
                    Logger2.error(TAG, errorMessage);
                    retryCommonHub();
                    retryBrowserSignalHub();
                    retryLongPolling();
                }
    }

   /**
    * Each counter is reset to 0 by a successful message on its transport. Because the checks use
    * <= 3, the values 0 through 3 pass, which allows four retries between resets.
    */
   private var commonHubRetries = 0;
   private var browserSignalRetries = 0;
   private var tokenRetries = 0;
   private var browserSignalHub: OrchestratorWebSocketHubConnection? = null;
   private var commonHub: OrchestratorWebSocketHubConnection? = null;
   private var longPollingConnection: LongPollingConnection? = null;

   /**
    * The flag is captured before flushLastToken() runs, so the decision uses its pre-flush value.
    * An old hub is disconnected before it is replaced. The connection data, protocol version and
    * hub name are reapplied even to a reused hub.
    */
   private fun reconnectCommonHub() {
       var shouldFlushLastToken = shouldFlushLastToken()
       flushLastToken();
       if (commonHub == null || shouldFlushLastToken) {
            if (commonHub != null){
                commonHub!!.disconnect()
            }
            commonHub = createHubConnection()
        }
        commonHub?.apply {
            setConnectionData("[{\"name\":\"abpcommonhub\"}]")
            setProtocolVersion("1.5")
            setConnectionHub("abpcommonhub")
            if (!isConnected()) {
                connect()
            }
        }
    }

    /**
     * Mirrors reconnectCommonHub for the browsersignalreventhub name.
     */
    private fun reconnectBrowserSignalHub() {
        var shouldFlushLastToken = shouldFlushLastToken()
        flushLastToken();
        if (browserSignalHub == null || shouldFlushLastToken) {
            if (browserSignalHub != null){
                browserSignalHub!!.disconnect()
            }
            browserSignalHub = createHubConnection()
        }
        browserSignalHub?.apply{
            setConnectionData("[{\"name\":\"browsersignalreventhub\"}]")
            setProtocolVersion("1.5")
            setConnectionHub("browsersignalreventhub")
            if(!isConnected()){
                connect()
            }
        }
    }

    /**
     * An existing object is reused here unless a flush is pending; after disconnect() a new one is created.
     */
    private fun reconnectLongPolling() {
        var shouldFlushLastToken = shouldFlushLastToken();
        flushLastToken();

        if (longPollingConnection == null || shouldFlushLastToken){

            longPollingConnection?.let {
                longPollingConnection!!.close()
            };

            longPollingConnection = createLongPollingConnection()
        }
        // The header is read fresh on each reconnect; when it is null, no connect is attempted and
        // the current object is kept.
        val bearerToken = dataProvider.authorizationHeader();

        if (bearerToken != null && longPollingConnection != null){
            longPollingConnection!!.connect(connectionUrl, bearerToken)
        }else{
            Logger2.error(TAG, "Current bearer token was null")
        }
    }

    /**
     * With groupPrefix "g1" this subscribes to "g1_PermissionsAll" and "g1_LicensesAll". It runs
     * after the browser hub reports a message.
     */
    private fun subscribeToPermissions() {
        invokeHubMethod("subscribe", listOf(groupPrefix + "_PermissionsAll", groupPrefix + "_LicensesAll"))
    }

    private fun createLongPollingConnection(): LongPollingConnection {
        return LongPollingConnection(listener, dataProvider.verifier(), dataProvider.trustManager(), groupPrefix, dataProvider.unitId(), connectionDataListener)
    }

    private fun createHubConnection(): OrchestratorWebSocketHubConnection {
        // The authorization header is passed in at construction, so a reused hub keeps the value
        // it was built with.
        return OrchestratorWebSocketHubConnection(
                connectionUrl,
                dataProvider.trustManager(),
                dataProvider.authorizationHeader(),
                groupPrefix,
                dataProvider.verifier(),
                dataProvider.unitId(),
                dataProvider.settingsValue(),
                listener,
                connectionDataListener
        )
    }

    /**
     * The counter increments even when no reconnect follows. A null hub gives null == false, which
     * is false, so it is never created here.
     */
    private fun retryCommonHub() {
        if (ConnectionStateChecker.supportsWebSockets(transportTypes()) && commonHubRetries <= 3) {
            commonHubRetries++
            if (commonHub?.isConnected() == false) {
                reconnectCommonHub();
            }
        }
    }

    private fun retryBrowserSignalHub() {
        if (ConnectionStateChecker.supportsWebSockets(transportTypes()) && browserSignalRetries <= 3) {
            browserSignalRetries++
            if (browserSignalHub?.isConnected() == false) {
                reconnectBrowserSignalHub();
            }
        }
    }

    /**
     * Unlike the hub retries, this one needs an existing long-polling object before it counts or
     * reconnects.
     */
    private fun retryLongPolling() {
        if (longPollingConnection != null && ConnectionStateChecker.supportsLongPolling(transportTypes()) && tokenRetries <= 3) {
            tokenRetries++
            if (longPollingConnection?.isConnected() == false) {
                reconnectLongPolling();
            }
        }
    }

    /**
     * LONG_POLLING in the list takes precedence, and websockets are used only when it is absent.
     * The browser hub is connected before the common hub.
     */
    override fun connect() {
        if (ConnectionStateChecker.hasTransport(transportTypes(), TransportType.LONG_POLLING)){
            reconnectLongPolling()
        }else if(ConnectionStateChecker.supportsWebSockets(transportTypes())){
            reconnectBrowserSignalHub()
            reconnectCommonHub()
        }
    }

    override fun disconnect() {
        browserSignalHub?.disconnect()
        browserSignalHub = null
        commonHub?.disconnect()
        commonHub = null
        // The long-polling object is set to null as well, like the hubs.
        longPollingConnection?.close()
        longPollingConnection = null
    }


    /**
     * The whole list is wrapped as one argument, so subscribe sends a single element holding both
     * group names. The websocket is chosen whenever the browser hub is connected, even if the
     * common hub is down.
     */
    override fun invokeHubMethod(event: String, parameters: List<String>) {
        if (browserSignalHub != null && browserSignalHub!!.isConnected()) {
            // Prefer WebSocket when ready
                    browserSignalHub?.invoke("browsersignalreventhub", event, arrayOf(parameters));
        } else if (longPollingConnection != null && longPollingConnection!!.isConnected()) {
            // Fall back to Long Polling when websocket is not up
            longPollingConnection?.invokeHubMethod(event, parameters);
        } else {
            Logger2.error(TAG, "Attempting to $event when not connected");
        }
    }

    /**
     * Websocket counts as connected only when both hubs are, while long polling alone is enough.
     */
    override fun isConnected(): Boolean {
        return (browserSignalHub?.isConnected() == true && commonHub?.isConnected() == true)
                || (longPollingConnection?.isConnected() == true);
    }

    companion object{
        private const val TAG = "OrchestratorLegacyWebsocketConnection"
    }
}
