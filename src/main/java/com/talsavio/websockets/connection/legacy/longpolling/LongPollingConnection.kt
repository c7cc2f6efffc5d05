/*
 * Keeps a SignalR hub connection open over long polling through signalr4j, sending the access
 * token as the Authorization header of every request. Each poll goes through a custom
 * HttpConnection that applies the given socket factory and hostname verifier. connect() builds and
 * starts a new HubConnection unless the current one is Connected. start() creates the hub proxy
 * and, once the start future completes, invokes "subscribe" with four group names built from the
 * tenant and folder. Payloads from both the connection's received callback and the proxy's
 * "subscribe" handler go to LongPollingDataHandler, and lifecycle events go to eventListener,
 * which close() clears.
 */
package com.talsavio.websockets.connection.legacy.longpolling

import android.net.Uri
import com.github.signalr4j.client.Action
import com.github.signalr4j.client.ConnectionState
import com.github.signalr4j.client.Credentials
import com.github.signalr4j.client.ErrorCallback
import com.github.signalr4j.client.MessageReceivedHandler
import com.github.signalr4j.client.NullLogger
import com.github.signalr4j.client.StateChangedCallback
import com.github.signalr4j.client.http.HttpConnection
import com.github.signalr4j.client.http.HttpConnectionFuture
import com.github.signalr4j.client.http.Request
import com.github.signalr4j.client.http.StreamResponse
import com.github.signalr4j.client.hubs.HubConnection
import com.github.signalr4j.client.hubs.HubProxy
import com.github.signalr4j.client.transport.LongPollingTransport
import com.google.gson.JsonElement
import com.talsavio.core.Logger2
import com.talsavio.websockets.connection.legacy.ConnectionEventListener
import com.talsavio.websockets.connection.legacy.WebSocketConnectionException
import com.talsavio.websockets.getSocketFactory
import com.talsavio.websockets.transport.ConnectionDataListener
import java.net.URL
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager

internal class LongPollingConnection(
    private var eventListener: ConnectionEventListener?,
    private val hostnameVerifier: HostnameVerifier,
    private val trustManager: X509TrustManager,
    private val tenantId: String,
    private val folderId: String?,
    connectionDataListener: ConnectionDataListener
) {

    /**
     * Null before the first connect() and after close(); it is set only after start() has
     * returned, so a start that throws leaves it null.
     */
    private var hubConnection: HubConnection? = null
    /**
     * Replaced on every start() and not reset by close().
     */
    private var hubProxy: HubProxy? = null

    private val socketFactory: SSLSocketFactory = trustManager.getSocketFactory()
    private val dataHandler = LongPollingDataHandler(connectionDataListener)

    // The transport's requests go through the socket factory and hostname verifier of the app's client.
    private val trustedHttpConnection = HttpConnection { request, callback ->
        HttpConnectionFuture().also { future ->
            Thread {
                try {
                    val http = (URL(request.url).openConnection() as HttpsURLConnection).apply {
                        sslSocketFactory = socketFactory
                        hostnameVerifier = this@LongPollingConnection.hostnameVerifier
                        requestMethod = request.verb
                        request.headers.forEach { (name, value) -> setRequestProperty(name, value) }
                    }
                    // Cancelling a poll disconnects its socket rather than leaving the request
                    // open.
                    future.onCancelled { http.disconnect() }
                    // doOutput must be set before outputStream is requested; Kotlin's writer()
                    // encodes the body as UTF-8.
                    request.content?.let { body -> http.doOutput = true; http.outputStream.writer().use { it.write(body) } }
                    // responseCode sends the request; for codes of 400 and up inputStream throws,
                    // so a 401, for example, is read from errorStream.
                    val stream = if (http.responseCode < 400) http.inputStream else http.errorStream
                    // A poll cancelled during the request still resolves the future but skips the
                    // callback.
                    if (!future.isCancelled) callback.onResponse(StreamResponse(stream, http.responseCode, http.headerFields))
                    future.setResult(null)
                } catch (e: Throwable) {
                    future.triggerError(e)
                }
            }.start()
        }
    }

    /**
     * Failures, including a non-https URL, are reported through eventListener.onError and not
     * thrown.
     */
    fun connect(connectionUrl: String, accessToken: String) {
        try {
            val uri = Uri.parse(connectionUrl)

            if (uri.scheme != "https") {
                throw WebSocketConnectionException("URL must start with https")
            }
            // The token is used as the header value exactly as passed, with no prefix added here.
            val authenticator = object : Credentials {
                override fun prepareRequest(request: Request) {
                    request.addHeader("Authorization", accessToken)
                }
            }

            // Only a Connected connection is kept: with state Connected nothing happens, but with
            // Connecting, Disconnected or Reconnecting the old connection is closed and a new one
            // is started.
            var shouldCreateNewConnection = true

            if (hubConnection != null && hubConnection!!.state == ConnectionState.Connected) {
                shouldCreateNewConnection = false
            }

            if (hubConnection == null || shouldCreateNewConnection) {
                // close() runs even when hubConnection is null; it then only clears the listener,
                // which is restored at once.
                if (shouldCreateNewConnection) {
                    // close() clears the listener, which still belongs to the new connection
                    val listener = eventListener
                    close()
                    eventListener = listener
                }
                val connection = createConnection(connectionUrl, authenticator)
                start(connection)
                hubConnection = connection
            }
        } catch (ex: Exception) {
            eventListener?.onError(
                ex.localizedMessage ?: "Error when starting connection: $ex"
            )
        }

    }

    /**
     * The error and received callbacks are detached before stop(), so stopping does not forward
     * errors or late messages; the closed callback stays registered.
     */
    fun close() {
        hubConnection?.let {
            it.error(null)
            it.received(null)
            it.stop()
        }

        eventListener = null
        hubConnection = null
    }

    /**
     * Does nothing before the first start(); the list is sent as one hub argument, and the outcome
     * is only logged.
     */
    fun invokeHubMethod(event: String, parameters: List<String>) {
        hubProxy?.let {
            val future = it.invoke(event, parameters)
            future?.done(object : Action<Void> {
                override fun run(v: Void?) {
                    Logger2.instance.info(
                        LOG_TAG_CLIENT,
                        "Invoke $event done"
                    )
                }
            })
            future?.onError {
                Logger2.instance.error(
                    LOG_TAG_CLIENT,
                    "Invoke $event error: ${it?.localizedMessage}"
                )
            }
            future?.onCancelled {
                Logger2.instance.verbose(
                    LOG_TAG_CLIENT,
                    "Invoke $event canceled"
                )
            }
        }
    }

    /**
     * Connecting also counts, although connect() replaces a connection in that state.
     */
    fun isConnected(): Boolean {
        val state = hubConnection?.state
        return state == ConnectionState.Connected || state == ConnectionState.Connecting
    }

    private fun createConnection(
        connectionUrl: String,
        authenticator: Credentials
    ): HubConnection {
        // Passing false keeps the URL as given instead of appending the default SignalR path;
        // NullLogger silences the library's own logging.
        val connection = HubConnection(
            connectionUrl,
            "",
            false,
            NullLogger()
        )
        connection.credentials = authenticator
        // A lost long poll ends the connection (closed, and errors reach the listener's retries);
        // signalr4j's default reconnect re-polls at once and doubles its request threads each round.
        connection.setReconnectOnError(false)

        // Every connection error is forwarded to the listener as a message string.
        connection.error(object : ErrorCallback {
            override fun onError(e: Throwable) {
                val message = e.localizedMessage ?: "Connection error: $e"
                Logger2.instance.debug(LOG_TAG_CLIENT, message + connection.state.toString())
                eventListener?.onError(message)
            }
        })

        connection.connected(object : Runnable {
            override fun run() {
                Logger2.instance.info(
                    LOG_TAG_CLIENT,
                    "Long polling connection successfully connected"
                )
                // The connection id is handed to the listener through onHubMessageReceived.
                eventListener?.onHubMessageReceived(connection.connectionId)
            }
        })

        connection.closed(object : Runnable {
            override fun run() {
                Logger2.instance.info(LOG_TAG_CLIENT, "Long polling connection closed")
                eventListener?.onLongPollingDisconnected()
            }
        })

        // The parsed JSON is turned back into a string because the data handler parses it again
        // itself.
        connection.received(object : MessageReceivedHandler {
            override fun onMessageReceived(json: JsonElement) {
                Logger2.instance.info(LOG_TAG_CLIENT, "Connection received message: $json")
                dataHandler.handleMessage(json.toString())
            }
        })

        connection.stateChanged(ConnectionStateLogger)
        return connection
    }

    /**
     * The first argument is the previous state and the second the new one.
     */
    private object ConnectionStateLogger : StateChangedCallback {
        override fun stateChanged(stateChange: ConnectionState, stateChange2: ConnectionState) {
            Logger2.instance.info(
                LOG_TAG_CLIENT, "Connection changed from " +
                        "$stateChange to $stateChange2"
            )
        }
    }

    /**
     * With tenant "t1" and folder "f2" this yields t1_PermissionsAll, t1_LicensesAll,
     * t1_f2_JobsAll and t1_f2_RobotsAll; a null folderId puts the text "null" into the last two.
     */
    private fun subscriptionGroups(): List<String> {
        return listOf(
            "${tenantId}_PermissionsAll",
            "${tenantId}_LicensesAll",
            "${tenantId}_${folderId}_JobsAll",
            "${tenantId}_${folderId}_RobotsAll"
        )
    }

    private fun start(
        connection: HubConnection
    ) {
        // Gives the transport trustedHttpConnection, so every poll uses the configured TLS
        // settings.
        val streamingHttpClient = LongPollingTransport(connection.logger, trustedHttpConnection)

        // The proxy has to exist before start(), because SignalR sends the hub list when the
        // connection starts.
        val hubProxy = connection.createHubProxy("browsersignalreventhub")

        // Each argument of a server "subscribe" call goes to the data handler separately.
        hubProxy.subscribe("subscribe").addReceivedHandler(object : Action<Array<JsonElement>> {

            override fun run(jsonArray: Array<JsonElement>) {
                for (json in jsonArray) {

                    Logger2.instance.info(
                        LOG_TAG_CLIENT,
                        "Subscription received message: $json"
                    )

                    dataHandler.handleMessage(json.toString())
                }
            }
        })

        // Stored before start() so that invokeHubMethod can find the proxy in the done callback.
        this.hubProxy = hubProxy
        connection.start(streamingHttpClient)
            .done(object : Action<Void> {
                override fun run(v: Void?) {
                    Logger2.instance.info(LOG_TAG_CLIENT, "Connection done")
                    // The group subscription is sent only after a successful start; a failed start
                    // is only logged.
                    invokeHubMethod("subscribe", subscriptionGroups())
                }
            })
            .onError(ConnectionErrorLogger)
            .onCancelled(ConnectionCanceledLogger)
    }

    private object ConnectionErrorLogger : ErrorCallback {
        override fun onError(error: Throwable?) {
            Logger2.instance.error(
                LOG_TAG_CLIENT,
                "Connection error: ${error?.localizedMessage}"
            )
        }
    }

    private object ConnectionCanceledLogger : Runnable {
        override fun run() {
            Logger2.instance.verbose(LOG_TAG_CLIENT, "Connection canceled")
        }
    }

    companion object {
        private const val LOG_TAG_CLIENT = "OrchestratorLongPollingConnection"
    }
}
