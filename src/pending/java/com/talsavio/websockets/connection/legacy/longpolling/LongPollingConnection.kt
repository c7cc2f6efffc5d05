package com.talsavio.websockets.connection.legacy.longpolling

import android.net.Uri
import com.github.signalr4j.client.a0
import com.github.signalr4j.client.c0
import com.github.signalr4j.client.h0
import com.github.signalr4j.client.http.c
import com.github.signalr4j.client.hubs.d
import com.github.signalr4j.client.hubs.f_2
import com.github.signalr4j.client.k0.j_2
import com.github.signalr4j.client.m_2
import com.github.signalr4j.client.p
import com.github.signalr4j.client.r
import com.github.signalr4j.client.t
import com.google.gson.l_2
import com.talsavio.core.Logger2
import com.talsavio.websockets.connection.legacy.ConnectionEventListener
import com.talsavio.websockets.connection.legacy.WebSocketConnectionException
import com.talsavio.websockets.getSocketFactory
import com.talsavio.websockets.transport.ConnectionDataListener
import javax.net.ssl.HostnameVerifier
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

    private var hubConnection: d? = null
    private var hubProxy: f_2? = null

    private val socketFactory: SSLSocketFactory = trustManager.getSocketFactory()
    private val dataHandler = LongPollingDataHandler(connectionDataListener)

    fun connect(connectionUrl: String, accessToken: String) {
        try {
            val uri = Uri.parse(connectionUrl)

            // Any scheme other than https is rejected before a connection is built.
            if (uri.scheme != "https") {
                throw WebSocketConnectionException("URL must start with https")
            }
            val authenticator = object : r {
                override fun b(request: c) {
                    request.a("Authorization", accessToken)
                }
            }

            // Only a CONNECTED connection is reused; a CONNECTING one is closed and replaced.
            var shouldCreateNewConnection = true

            if (hubConnection != null && hubConnection!!.state == p.CONNECTED) {
                shouldCreateNewConnection = false
            }

            if (hubConnection == null || shouldCreateNewConnection) {
                if (shouldCreateNewConnection) {
                    // close() clears the listener, which still belongs to the new connection
                    val listener = eventListener
                    close()
                    eventListener = listener
                }
                // hubConnection is stored only after start() returns, so if building or starting
                // throws, it stays null and the next call rebuilds.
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

    fun close() {
        // Clears the error and message handlers set in createConnection, so a closing connection
        // stops forwarding to this instance.
        hubConnection?.let {
            it.s(null)
            it.U(null)
            it.r()
        }

        // Callbacks that fire after close() find no listener and are not reported.
        eventListener = null
        hubConnection = null
    }

    fun invokeHubMethod(event: String, parameters: List<String>) {
        // Does nothing until start() has created a proxy. Results are only logged and never reach
        // the listener.
        hubProxy?.let {
            val future = it.d(event, parameters)
            future?.b(object : m_2<Void> {
                override fun a(v: Void?) {
                    Logger2.instance.info(
                        LOG_TAG_CLIENT,
                        "Invoke $event done"
                    )
                }
            })
            future?.e {
                Logger2.instance.error(
                    LOG_TAG_CLIENT,
                    "Invoke $event error: ${it?.localizedMessage}"
                )
            }
            future?.d {
                Logger2.instance.verbose(
                    LOG_TAG_CLIENT,
                    "Invoke $event canceled"
                )
            }
        }
    }

    fun isConnected(): Boolean {
        val state = hubConnection?.state
        // CONNECTING also counts, unlike the reuse check in connect().
        return state == p.CONNECTED || state == p.CONNECTING
    }

    private fun createConnection(
        connectionUrl: String,
        authenticator: r
    ): d {
        val connection = d(
            connectionUrl,
            "",
            false,
            c0(),
            socketFactory,
            hostnameVerifier
        )
        connection.Y(authenticator)

        connection.s(object : t {
            override fun onError(e: Throwable) {
                val message = e.localizedMessage ?: "Connection error: $e"
                Logger2.instance.debug(LOG_TAG_CLIENT, message + connection.state.toString())
                eventListener?.onError(message)
            }
        })

        connection.q(object : Runnable {
            override fun run() {
                Logger2.instance.info(
                    LOG_TAG_CLIENT,
                    "Long polling connection successfully connected"
                )
                eventListener?.onHubMessageReceived(connection.h())
            }
        })

        connection.p(object : Runnable {
            override fun run() {
                Logger2.instance.info(LOG_TAG_CLIENT, "Long polling connection closed")
                eventListener?.onLongPollingDisconnected()
            }
        })

        connection.U(object : a0 {
            override fun a(json: l_2) {
                Logger2.instance.info(LOG_TAG_CLIENT, "Connection received message: $json")
                dataHandler.handleMessage(json.toString())
            }
        })

        connection.b0(ConnectionStateLogger)
        return connection
    }

    private object ConnectionStateLogger : h0 {
        override fun a(stateChange: p, stateChange2: p) {
            Logger2.instance.info(
                LOG_TAG_CLIENT, "Connection changed from " +
                        "$stateChange to $stateChange2"
            )
        }
    }

    private fun subscriptionGroups(): List<String> {
        // A null folderId becomes the text "null". For tenantId "t1" and folderId "f2", the jobs
        // group is "t1_f2_JobsAll"; with a null folderId it is "t1_null_JobsAll".
        return listOf(
            "${tenantId}_PermissionsAll",
            "${tenantId}_LicensesAll",
            "${tenantId}_${folderId}_JobsAll",
            "${tenantId}_${folderId}_RobotsAll"
        )
    }

    private fun start(
        connection: d
    ) {
        val streamingHttpClient = j_2(
            connection.f(),
            trustManager.getSocketFactory(),
            hostnameVerifier
        )

        val hubProxy = connection.f0("browsersignalreventhub")

        // Registered before the connection starts, so "subscribe" messages are handled from the
        // first one. Each array element goes through the same handler as connection messages.
        hubProxy.l("subscribe").a(object : m_2<Array<l_2>> {

            override fun a(jsonArray: Array<l_2>) {
                for (json in jsonArray) {

                    Logger2.instance.info(
                        LOG_TAG_CLIENT,
                        "Subscription received message: $json"
                    )

                    dataHandler.handleMessage(json.toString())
                }
            }
        })

        // Set before the connection starts, because the success callback below calls
        // invokeHubMethod, which needs this proxy.
        this.hubProxy = hubProxy
        connection.Z(streamingHttpClient)
            .b(object : m_2<Void> {
                override fun a(v: Void?) {
                    Logger2.instance.info(LOG_TAG_CLIENT, "Connection done")
                    invokeHubMethod("subscribe", subscriptionGroups())
                }
            })
            .e(ConnectionErrorLogger)
            .d(ConnectionCanceledLogger)
    }

    private object ConnectionErrorLogger : t {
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
