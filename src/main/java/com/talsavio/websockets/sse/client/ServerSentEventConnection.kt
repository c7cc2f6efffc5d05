/*
 * Runs a server-sent-events link to a hub. connect() builds headers and negotiates, following
 * redirects up to a limit, then opens an EventSource on the negotiated URL with an id query
 * parameter. Once the stream opens, a handshake is posted, then invokeHubMethod subscribes to two
 * groups by posting serialized invocations over HTTP. Incoming data goes to SseDataHandler.
 * headers, finalUrl, eventSource, reconnectEnabled, retryCount and invocationId are shared by all
 * of these steps. Errors and closures go through reconnectIfNeeded, which calls connect() again
 * while reconnectEnabled is set and retries remain.
 */
package com.talsavio.websockets.sse.client

import com.launchdarkly.eventsource.EventHandler
import com.launchdarkly.eventsource.EventSource
import com.launchdarkly.eventsource.MessageEvent
import com.launchdarkly.eventsource.ReadyState
import com.talsavio.core.CoroutineScopes
import com.talsavio.core.Logger2
import com.talsavio.websockets.connection.core.sse.models.InvocationMessage
import com.talsavio.websockets.connection.core.sse.models.NegotiateResponse
import com.talsavio.websockets.transport.BaseConnection
import com.talsavio.websockets.transport.ConnectionDataListener
import com.talsavio.websockets.transport.ConnectionDataProvider
import com.talsavio.websockets.transport.TransportType
import kotlinx.coroutines.launch
import okhttp3.Headers
import okhttp3.Headers.Companion.toHeaders
import okhttp3.HttpUrl.Companion.toHttpUrl

class ServerSentEventConnection(
    dataProvider: ConnectionDataProvider,
    connectionDataListener: ConnectionDataListener
) : BaseConnection(
    listOf(TransportType.SSE),
    dataProvider,
    connectionDataListener,
) {
    companion object {
        /**
         * Checked as retryCount++ <= 3, so counter values 0 to 3 pass: four reconnect attempts go
         * ahead and the fifth call disconnects.
         */
        private const val MAX_RETRY_COUNTS: Int = 3
        /**
         * Redirects are counted from 0, and the check runs when a redirect arrives, so redirects
         * at counts 0 to 99 (100 in all) are followed and the next one disconnects.
         */
        private const val MAX_NEGOTIATE_RETRY_COUNTS: Int = 100
    }

    //####################################################################################

    private val httpClient: SseHttpClient = SseHttpClient()
    /**
     * Receives the data of every stream message and forwards the parsed invocations to the
     * listener.
     */
    private val sseDataHandler = SseDataHandler(connectionDataListener)
    private val eventSourceListener = object : EventHandler {
        override fun onClosed() {
            Logger2.instance.info(
                "ServerSentEventConnection",
                "Closed connection to: ${finalUrl ?: connectionUrl}"
            )

            // Does nothing unless reconnectEnabled is still set, so a close caused by disconnect()
            // is not retried.
            reconnectIfNeeded()
        }

        override fun onComment(comment: String) {
            Logger2.instance.info("ServerSentEventConnection", "On comment $comment")
        }

        override fun onError(error: Throwable) {
            Logger2.instance.info("ServerSentEventConnection", "On error $error")

            // disconnect() clears reconnectEnabled, so the flag is saved and restored; an error on
            // a live connection can then still retry, while one after an explicit disconnect stays
            // stopped.
            val shouldReconnect = reconnectEnabled
            this@ServerSentEventConnection.disconnect()
            reconnectEnabled = shouldReconnect
            reconnectIfNeeded()
        }

        override fun onMessage(event: String, messageEvent: MessageEvent?) {
            Logger2.instance.info("ServerSentEventConnection", "On $event: ${messageEvent?.data}")

            // Only the data payload is forwarded; the event name is just logged, and a null event
            // is ignored.
            messageEvent?.data?.let {
                sseDataHandler.handleMessage(it)
            }
        }

        override fun onOpen() {
            Logger2.instance.info(
                "ServerSentEventConnection",
                "Opened connection to: ${finalUrl ?: connectionUrl}"
            )
            // The handshake is sent only after the stream is open, because it is posted to
            // finalUrl, which startEventStream set.
            startHandshake()
        }
    }

    //####################################################################################

    private var headers: Headers = Headers.headersOf()
    private var connectionId: String? = null
    /**
     * Set by startEventStream and cleared by disconnect; the handshake and invocations refuse to
     * run while it is null.
     */
    private var finalUrl: String? = null

    private var eventSource: EventSource? = null
    private var reconnectEnabled: Boolean = false
    /**
     * Sent with every negotiate request; nothing here changes it.
     */
    private var protocolVersion: Int = 1
    private var retryCount: Int = 0
    /**
     * Numbers outgoing invocations; it rises by one per invocation and goes back to 1 on
     * disconnect.
     */
    private var invocationId: Int = 1

    //####################################################################################

    private fun startHandshake() {
        if (finalUrl == null) {
            Logger2.instance.error("ServerSentEventConnection", "Final url was null after negotiation")
            disconnect()
            return
        }

        val unwrappedUrl = finalUrl!!

        httpClient.sendHandshake(headers, unwrappedUrl) { handshakeResponse, exception ->
            if (exception != null) {
                Logger2.instance.error("ServerSentEventConnection", "Handshake failed: $exception")
                disconnect()
            } else if (handshakeResponse != null && (handshakeResponse.error ?: "").isNotEmpty()) {
                Logger2.instance.error("ServerSentEventConnection", "Handshake failed: ${handshakeResponse.error}")
                disconnect()
            } else {
                Logger2.instance.verbose("ServerSentEventConnection", "Handshake success")
                subscribeToNotifications()
            }
        }
    }

    private fun subscribeToNotifications() {
        // Both group names are built from groupPrefix; with prefix "t1" the arguments are
        // "t1_PermissionsAll" and "t1_LicensesAll".
        invokeHubMethod("subscribe", listOf("${groupPrefix}_PermissionsAll", "${groupPrefix}_LicensesAll"))
    }

    /**
     * count is the number of redirects already followed in this negotiation chain.
     */
    private fun performNegotiation(baseUrl: String, count: Int) {
        // Any failure disconnects, which also clears reconnectEnabled, so a failed negotiation is
        // not retried by reconnectIfNeeded.
        httpClient.negotiate(headers, baseUrl, protocolVersion) { response, exception ->
            if (exception != null) {
                Logger2.instance.error("ServerSentEventConnection", "Negotiation failed: $exception")
                disconnect()
            } else if (response == null) {
                Logger2.instance.error("ServerSentEventConnection", "Negotiation response was null")
                disconnect()
            } else if (response.error != null) {
                Logger2.instance.error("ServerSentEventConnection", "Negotiation response has an error: ${response.error}")
                disconnect()
            } else {
                Logger2.instance.info("ServerSentEventConnection", "Received negotiation response")
                handleNegotiateResult(baseUrl, response, count)
            }
        }
    }

    private fun handleNegotiateResult(baseUrl: String, response: NegotiateResponse, count: Int) {
        // A token in the response replaces the Authorization header that connect() set, and is
        // then used for the stream, the handshake and invocations.
        if (response.accessToken != null) {
            val updatedAuthorizationHeader = response.accessToken

            if (updatedAuthorizationHeader != null) {
                headers = headers.newBuilder().set(
                    "Authorization", "Bearer $updatedAuthorizationHeader"
                ).build()
            }
        }

        val redirectUrl = response.redirectUrl

        // No redirect means this response is final and holds the connection identifiers.
        if (redirectUrl.isNullOrEmpty()) {
            connectionId = response.connectionId

            // protocol versions above 0 use the connection token instead of the connection id
            val connectId = if (response.version > 0) response.connectionToken else connectionId
            // Appends the id as a new query parameter: "/hub?x=1" becomes "/hub?x=1&id=abc", and
            // "/hub" becomes "/hub?id=abc".
            response.finalUrl = if (baseUrl.contains("?")) "$baseUrl&id=$connectId" else  "$baseUrl?id=$connectId"

            startEventStream(response)

        } else {
            if (count >= MAX_NEGOTIATE_RETRY_COUNTS) {
                Logger2.instance.error("ServerSentEventConnection", "Reached negotiate retry counts")
                disconnect()
            } else {
                // follow the redirect
                performNegotiation(redirectUrl, count + 1)
            }
        }
    }

    private fun startEventStream(response: NegotiateResponse) {
        // Returns without disconnecting, unlike startHandshake, so reconnectEnabled stays as it
        // was.
        if (response.finalUrl == null) {
            Logger2.instance.error("ServerSentEventConnection", "Final url was null after negotiation")
            return
        }

        Logger2.instance.info("ServerSentEventConnection", "Starting connection to: ${response.finalUrl}")
        this.finalUrl = response.finalUrl!!

        // Uses the headers as they stand now, including any bearer token from negotiation;
        // toHttpUrl throws IllegalArgumentException for a malformed URL.
        eventSource = EventSource.Builder(eventSourceListener, this.finalUrl!!.toHttpUrl())
            .headers(headers).build()
            .also { it.start() }
    }

    private fun reconnectIfNeeded() {
        if (!reconnectEnabled) {
            return
        }
        // Post-increment compares the old value, so the first attempt sees 0, and an attempt
        // counts even if the connection is already up.
        if (retryCount++ <= MAX_RETRY_COUNTS) {
            // A source that is CONNECTING or OPEN is left alone, so no second negotiation is
            // started.
            if (!isConnected()) {
                Logger2.instance.verbose("ServerSentEventConnection", "Attempting connection retry $retryCount")
                connect()
            }
        } else {
            Logger2.instance.error("ServerSentEventConnection", "Reached max retry counts")
            disconnect()
        }
    }

    //####################################################################################

    override fun connect() {
        val baseUrl = connectionUrl

        if (baseUrl.isEmpty()) {
            Logger2.instance.error("ServerSentEventConnection", "Base url was empty")
            return
        }

        // Set before negotiating, so later stream closures and errors trigger retries.
        reconnectEnabled = true

        val accessToken: String = dataProvider.accessToken()

        // An empty token is only logged; negotiation still goes ahead with an empty Authorization
        // value.
        if (accessToken.isEmpty()) {
            Logger2.instance.error("ServerSentEventConnection", "Access Token was null when requested")
        }

        // The flag is read before flushLastToken runs, so flushing cannot change this decision.
        val forceReconnect = shouldFlushLastToken()
        flushLastToken()

        // Headers are rebuilt on every call, which drops any bearer token from an earlier
        // negotiation until the next one sets it again.
        headers = mapOf(
            "Authorization" to accessToken,
            "x-uipath-localization" to dataProvider.settingsValue(),
            "x-uipath-organizationunitid" to dataProvider.unitId(),
        ).toHeaders()

        // An existing stream is kept unless forced; then only the rebuilt headers take effect, for
        // later HTTP posts.
        if (eventSource == null || forceReconnect) {
            eventSource?.close()

            performNegotiation(baseUrl, 0)
        }
    }

    override fun disconnect() {
        reconnectEnabled = false
        // Captured locally because eventSource is cleared below before the coroutine runs, so the
        // close still targets the old source.
        val url = eventSource

        CoroutineScopes.backgroundScope.launch {
            Logger2.instance.info("ServerSentEventConnection", "Closing connection to: ${url?.httpUrl}")

            url?.close()
        }

        invocationId = 1
        finalUrl = null
        eventSource = null
    }

    override fun invokeHubMethod(event: String, parameters: List<String>) {
        val url = finalUrl

        // Requires a source in CONNECTING or OPEN state; otherwise the call is only logged and
        // dropped.
        if (!isConnected()) {
            Logger2.instance.error("ServerSentEventConnection", "Attempting to $event when not connected")

        } else if (url == null) {
            Logger2.instance.error("ServerSentEventConnection", "Attempting to invoke with no url")

        } else {
            // The whole parameter list becomes one argument of the invocation; the first call
            // after a disconnect carries id "1".
            val serializedMessage = serializeInvocation(InvocationMessage(invocationId.toString(), event, arrayOf(parameters)))
            invocationId += 1

            // The outcome is only logged; a failed post is not retried.
            httpClient.sendMessage(headers, url, serializedMessage) { exception ->
                if (exception == null) {
                    Logger2.instance.info("ServerSentEventConnection", "Invoked message: $serializedMessage")
                } else {
                    Logger2.instance.error("ServerSentEventConnection", "Failed to invoke message: $exception")
                }
            }
        }
    }

    override fun isConnected(): Boolean {
        // A null source, or one in any state other than CONNECTING or OPEN, reports not connected.
        val state = eventSource?.state
        return state == ReadyState.CONNECTING || state == ReadyState.OPEN
    }
}
