/*
 * Exercises the websocket module under Robolectric with hand-made collaborators. Hub messages go
 * through SseDataHandler into a RecordingListener, whose callbacks append short strings so that
 * the kind, argument and order of every dispatch are checked with one list comparison. The codec
 * test checks the handshake text and how a negotiate response is read. The factory test checks
 * which connection class ConnectionFactory builds for a protocol and an ordered list of
 * transports, using a provider with fixed credentials and the platform's default TLS checks.
 */
package com.talsavio.websockets

import android.app.Application
import com.talsavio.websockets.connection.legacy.OrchestratorLegacyWebsocketConnection
import com.talsavio.websockets.sse.client.ServerSentEventConnection
import com.talsavio.websockets.sse.client.SseDataHandler
import com.talsavio.websockets.sse.client.createHandshakeRequest
import com.talsavio.websockets.sse.client.parseNegotiateResponse
import com.talsavio.websockets.transport.ConnectionDataListener
import com.talsavio.websockets.transport.ConnectionDataProvider
import com.talsavio.websockets.transport.ConnectionFactory
import com.talsavio.websockets.transport.TransportProtocol
import com.talsavio.websockets.transport.TransportType
import com.talsavio.websockets.transport.negotiation.SignalRCoreConnection
import java.security.KeyStore
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The SignalR message codec, the dispatch of hub messages and the choice of transport. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebsocketMessagesTest {
    private class RecordingListener : ConnectionDataListener {
        val events = mutableListOf<String>()
        /**
         * updateSessions invocations arrive here carrying the robotId, hence the robot prefix.
         */
        override fun onConnectionStateChanged(newState: Int) { events += "robot $newState" }
        override fun onConnected() { events += "connected" }
        override fun onReconnected() { events += "reconnected" }
        /**
         * updateJobs invocations arrive here, one call per jobId.
         */
        override fun onPendingCountChanged(count: Int) { events += "job $count" }
        override fun onNotificationReceived(notificationId: String) { events += "notification $notificationId" }
    }

    private val provider = object : ConnectionDataProvider {
        override fun url() = "https://orch.example.com/signalr"
        override fun isSamlEnabled() = false
        override fun authorizationHeader() = "Bearer token"
        override fun accessToken() = "token"
        override fun settingsValue() = "en"
        override fun userFullName() = "tenant"
        override fun unitId() = "7"
        override fun verifier() = HttpsURLConnection.getDefaultHostnameVerifier()
        // Initialising the factory with a null KeyStore makes it use the platform's default trust
        // store; the first X509 manager it offers is returned.
        override fun trustManager() = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    @Test
    fun invocationsReachTheListenerAndOtherMessagesAreDropped() {
        val listener = RecordingListener()
        val handler = SseDataHandler(listener)
        // A type 1 invocation with two arguments yields two callbacks, in argument order.
        handler.handleMessage("""{"type":1,"target":"updateJobs","arguments":[{"jobId":7},{"jobId":8}]}""")
        // A message of another type, and later a non-JSON string, produce no event and do not stop
        // the messages after them.
        handler.handleMessage("""{"type":6}""")
        handler.handleMessage("""{"type":1,"target":"updateSessions","arguments":[{"robotId":3}]}""")
        handler.handleMessage("""{"type":1,"target":"getNotification","arguments":[{"id":"n1"}]}""")
        handler.handleMessage("not json")
        assertEquals(listOf("job 7", "job 8", "robot 3", "notification n1"), listener.events)
    }

    @Test
    fun codecEndsRecordsWithTheSeparatorAndReadsNegotiation() {
        // The handshake is the JSON protocol request followed by the 0x1E record separator that
        // ends every message.
        assertEquals("{\"protocol\":\"json\",\"version\":1}\u001e", createHandshakeRequest())
        // The url field becomes redirectUrl and negotiateVersion becomes version; the result is
        // nullable, hence the !!.
        val negotiation = parseNegotiateResponse("""{"connectionToken":"tok","url":"https://other/hub","negotiateVersion":1}""")!!
        assertEquals("https://other/hub", negotiation.redirectUrl)
        assertEquals(1, negotiation.version)
        // Malformed JSON gives null instead of an exception.
        assertNull(parseNegotiateResponse("{not json"))
    }

    @Test
    fun transportFollowsTheProtocolAndTheFirstEnabledTransport() {
        val listener = RecordingListener()
        fun create(protocol: TransportProtocol, vararg types: TransportType) =
            ConnectionFactory.create(protocol, types.toList(), provider, listener)

        // The legacy protocol gives the legacy connection even when SSE is listed.
        assertTrue(create(TransportProtocol.LEGACY, TransportType.SSE) is OrchestratorLegacyWebsocketConnection)
        // For SignalR Core the first listed transport decides: SSE before long polling gives the
        // SSE connection.
        assertTrue(create(TransportProtocol.SIGNAL_R_CORE, TransportType.SSE, TransportType.LONG_POLLING) is ServerSentEventConnection)
        assertTrue(create(TransportProtocol.SIGNAL_R_CORE, TransportType.WEB_SOCKETS) is SignalRCoreConnection)
        // With no transports listed the factory falls back to the SignalR Core connection.
        assertTrue(create(TransportProtocol.SIGNAL_R_CORE) is SignalRCoreConnection)
    }
}
