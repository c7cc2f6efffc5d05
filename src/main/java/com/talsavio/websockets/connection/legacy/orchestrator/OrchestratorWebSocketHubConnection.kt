/*
 * Runs a three-step hub handshake against one base URL. First an HTTP GET to "negotiate" stores
 * the connection id and token. Then a websocket opens on "connect", using the hub scheme mapped
 * from http to ws. Once that socket opens, an HTTP GET to "start" follows. Incoming text frames go
 * to LegacyWebsocketDataHandler, and invoke sends JSON calls over the open socket. The connection
 * id, the current client and the running flag are shared between caller threads, the background
 * scope and the client's own callback thread. The setters must run before connect, because every
 * URI builder reads the values they store.
 */
package com.talsavio.websockets.connection.legacy.orchestrator

import android.net.Uri
import android.os.Build
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.core.CoroutineScopes
import com.talsavio.core.Logger
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.websockets.createSslSocketFactory
import com.talsavio.websockets.connection.legacy.ConnectionEventListener
import com.talsavio.websockets.connection.legacy.WebSocketConnectionException
import com.talsavio.websockets.transport.ConnectionDataListener
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.exceptions.WebsocketNotConnectedException
import org.java_websocket.handshake.ServerHandshake
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.util.HashMap
import java.util.UUID
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLHandshakeException
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.resume

internal class OrchestratorWebSocketHubConnection(
    hubUrl: String?,
    trustManager: X509TrustManager,
    private val authorization: String?,
    private val tenantId: String,
    private val hostnameVerifier: HostnameVerifier,
    private val organizationUnitId: String?,
    private val localization: String?,
    private var listener: ConnectionEventListener?,
    connectionDataListener: ConnectionDataListener
) {

  //  Timeout for websocket and HTTP connections
  private val SOCKET_CONNECTION_TIMEOUT_MILLIS: Int = 15000
  /**
   * Built once from the trust manager and used for both the HTTPS requests and the websocket
   * client.
   */
  private val sslSocketFactory: SSLSocketFactory?

  private val hubUri: Uri
  private val moshi: Moshi
  /**
   * Only markClosed changes this, setting it to false. Nothing here sets it back, so isConnected
   * then stays false.
   */
  private var running: Boolean = true

  /**
   * Replaced by openSocket and cleared by disconnect. It is read from caller threads, coroutines
   * and the client's callbacks.
   */
  private var webSocketClient: WebSocketClient? = null
  private val connectLock = Any()
  /**
   * A null value makes connect negotiate first. onClose clears it, so a reconnect after a close
   * renegotiates.
   */
  private var connectionId: String? = null
  /**
   * Taken from the negotiation reply and sent as clientProtocol only on the connect URI. The
   * negotiate and start URIs use clientProtocol from setProtocolVersion instead.
   */
  private var protocolVersion: String? = null
  private var connectionToken: String? = null
  private var connectionData: String? = null
  private var clientProtocol: String? = null
  private var connectionHub: String? = null
  /**
   * Starts false. While false, negotiation requires an https hub and connectClient requires a wss
   * scheme.
   */
  private var allowInsecure = false
  private val dataHandler: LegacyWebsocketDataHandler

  init {
    sslSocketFactory = createSslSocketFactory(trustManager)
    this.hubUri = Uri.parse(hubUrl)
    moshi = Moshi.Builder().build()
    this.dataHandler = LegacyWebsocketDataHandler(connectionDataListener)
  }

  /**
   * Asks the listener to restart and makes isConnected report false from then on.
   */
  private fun markClosed() {
    running = false
    listener?.onRestart()
  }

  /**
   * Called from onOpen on the client thread as the final handshake step. Only a 200 reply notifies
   * the listener with connectionHub. Other codes are silently ignored, IO failures are reported,
   * and the connection is always released.
   */
  private fun startService() {
    val url = buildStartUri()
    val urlConnection = createNewConnection(url)
    try {
      urlConnection?.connect()
      if (urlConnection?.responseCode == HttpURLConnection.HTTP_OK) {
        Logger.instance.info(TAG, "started")
        listener?.onHubMessageReceived(connectionHub)
      }
    } catch (e: IOException) {
      reportError(e, "startService")
    } finally {
      urlConnection?.disconnect()
    }
  }

  /**
   * Negotiates over HTTP, stores the reply through applyNegotiationResult, then opens the
   * websocket. A null connection from createNewConnection ends the attempt with nothing further
   * reported.
   */
  private fun tryNegotiationAndConnect() {
    Logger.instance.info(TAG, "Requesting connection id...")
    val url = buildNegotiateUri()
    val urlConnection = createNewConnection(url) ?: return
    try {
      // Checked before connect(), so no request ever reaches a non-https hub.
      if (!allowInsecure && hubUri.scheme != "https") {
        throw WebSocketConnectionException("URL must start with https")
      }

      urlConnection.connect()
      when (urlConnection.responseCode) {
        HttpURLConnection.HTTP_OK -> {
          val inputStream = urlConnection.inputStream
          val result = readStream(inputStream)
          Logger.instance.verbose(TAG, "Websocket connection result: $result")
          // Any JSON object parses here, but applyNegotiationResult keeps only string and boolean
          // values.
          val map =
              moshi.adapter<Map<String, Any>>(
                      Types.newParameterizedType(
                          MutableMap::class.java, String::class.java, Any::class.java))
                  .fromJson(result)
          if (map != null) {
            applyNegotiationResult(map)
          } else {
            throw IllegalStateException("Error de-serializing websocket result")
          }
          // Runs even when the reply asked to skip websockets. markClosed has already notified the
          // listener by then.
          connectClient()
        }
        HttpURLConnection.HTTP_UNAUTHORIZED ->
            throw  WebSocketConnectionException("Unauthorized request")

        else ->throw  WebSocketConnectionException("Server error")
      }

    } catch (e: Exception) {
      reportError(e, "tryNegotiationAndConnect")
    } finally {
      urlConnection.disconnect()
    }
  }

  /**
   * Non-string id, version or token values become null. TryWebSockets triggers markClosed only for
   * the exact string "False" or the boolean false. For example, "false" in lower case, or a
   * missing key, leaves the connection running.
   */
  private fun applyNegotiationResult(map: Map<String, Any>) {
    val connectionId = map["ConnectionId"] as? String
    val protocolVersion = map["ProtocolVersion"] as? String
    val connectionToken = map["ConnectionToken"] as? String

    when (val tryWebSockets = map["TryWebSockets"]) {
      is String -> {
        if (tryWebSockets == "False") markClosed()
      }
      is Boolean -> {
        if (!tryWebSockets) markClosed()
      }
    }

    this.connectionId = connectionId
    this.protocolVersion = protocolVersion
    this.connectionToken = connectionToken
  }

  @Throws(SSLHandshakeException::class)
  private fun verifySocketHostname() {
    // On these versions onSetSSLParameters passes the parameters to the library, and hostname
    // checking happens there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      // Verified through the SSL parameters set by the WebSocketClient
      return
    }
    // Older versions verify the peer by hand. A socket that is not an SSLSocket, such as a plain
    // ws one, also fails with SSLHandshakeException.
    val sslSocket = webSocketClient?.socket as? SSLSocket
    if (sslSocket != null) {
      val session = sslSocket.session
      val host = hubUri.host
      val verify = hostnameVerifier.verify(host, session)
      if (!verify) {
        Logger.instance.debug(
            TAG, "Expected " + host + ", found " + session.peerPrincipal.toString())
        throw SSLHandshakeException(host + ", found " + session.peerPrincipal.toString())
      }
      Logger.instance.info(TAG, "Verified socket hostname")
    } else {
      val emptySSL = OrchestratorWebSocketHubConnection::class.java.simpleName
      Logger.instance.error(emptySSL, "SSL Socket was null")
      throw SSLHandshakeException("SSL Socket was null")
    }
  }

  /**
   * Closes any previous client before creating the next. Every failure goes only to
   * logConnectionFailure and never to the listener.
   */
  private fun openSocket(url: Uri, headers: Map<String, String>) {
    try {
      webSocketClient?.close()
      val newClientInstance = createNewClient(url, headers)
      // The field is set before connect() starts the client's own thread, where callbacks run. A
      // null client from createNewClient leaves the field null.
      webSocketClient = newClientInstance
      newClientInstance?.apply {
        // Set before connect() so the TLS handshake uses the factory built from the given trust
        // manager.
        setSocketFactory(sslSocketFactory)
        Logger.instance.info(TAG, "Connecting...")
        connect()
      }
    } catch (e: IllegalThreadStateException) {
      logConnectionFailure(e, url)
    } catch (e: IllegalStateException) {
      logConnectionFailure(e, url)
    } catch (e: IOException) {
      logConnectionFailure(e, url)
    } catch (e: Exception) {
      logConnectionFailure(e, url)
    }
  }

  private fun connectClient() {
    // Maps "https" to "wss" and "http" to "ws". A missing scheme becomes "" and is rejected unless
    // insecure mode is allowed.
    val scheme = hubUri.scheme?.replace("http", "ws") ?: ""
    if (scheme != "wss" && !allowInsecure) {
      Logger.instance.error(TAG, "Not a secure connection. Connection not allowed")
      return
    }

    val url = buildConnectUri(scheme)
    val headers = HashMap<String, String>()
    if (!authorization.isNullOrEmpty()) {
      headers["Authorization"] = authorization
    }
    if (localization != null) {
      headers["x-uipath-localization"] = localization
    }
    if (organizationUnitId != null) {
      headers["x-uipath-organizationunitid"] = organizationUnitId
    }

    // A second gate on the original hub scheme: with insecure mode off, only an exact "https"
    // opens the socket.
    if (hubUri.scheme == "https" || allowInsecure) {
      openSocket(url, headers)
    }
  }

  /**
   * Appends '\n' after every line, including the last, so the result always ends with a newline
   * when the body is not empty.
   */
  private fun readStream(stream: InputStream): String {
    val reader = BufferedReader(InputStreamReader(stream))
    val total = StringBuilder()
    while (true) {
      val line = reader.readLine() ?: break
      total.append(line)
      total.append('\n')
    }
    return total.toString()
  }

  /**
   * The "_" timestamp gives each request a distinct URL.
   */
  private fun buildNegotiateUri(): String {
    return hubUri
        .buildUpon()
        .appendPath("negotiate")
        .appendQueryParameter("clientProtocol", clientProtocol)
        .appendQueryParameter("connectionData", connectionData)
        .appendQueryParameter("_", System.currentTimeMillis().toString())
        .build()
        .toString()
  }

  /**
   * Returns a client that is built but not started, or null when the URI is malformed. Its
   * callbacks run on the client's own thread.
   */
  private fun createNewClient(url: Uri, header: Map<String, String>): WebSocketClient? {
    var newClient: WebSocketClient?
    try {
      val uri = URI(url.toString())
      newClient =
          object : WebSocketClient(uri, Draft_6455(), header, SOCKET_CONNECTION_TIMEOUT_MILLIS) {
            override fun onOpen(handshakedata: ServerHandshake) {
              Logger.instance.info(TAG, "Opened")
              try {
                // A failed check closes the socket and routes through onError, so the listener
                // gets onError instead of onHubOpened.
                verifySocketHostname()
              } catch (e: SSLHandshakeException) {
                close()
                onError(e)
                return
              }

              listener?.onHubOpened(connectionData)
              startService()
            }

            override fun onMessage(message: String) {
              Logger.instance.info(TAG, message)
              // Frames consisting of an empty JSON object are skipped before parsing.
              if (message == "{}") {
                return
              }
              Logger.instance.info(TAG, message)
              dataHandler.handleMessage(message)
            }

            override fun onClose(code: Int, reason: String, remote: Boolean) {
              Logger.instance.info(TAG, "Closed. Code: $code, Reason: $reason, Remote: $remote")
              listener?.onDisconnected()
              // Clearing the id makes the next connect() negotiate again.
              connectionId = null
            }

            override fun onError(ex: Exception) {
              Logger.instance.error(TAG, "Error :" + ex.message)
              reportError(ex, "createNewClient")
            }

            override fun onSetSSLParameters(sslParameters: SSLParameters?) {
              // Below N the parameters are left unset, which is why verifySocketHostname checks
              // the hostname manually there.
              if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                super.onSetSSLParameters(sslParameters)
              }
            }
          }
    } catch (e: URISyntaxException) {
      Logger.instance.wtf(TAG, e)
      newClient = null
    }

    return newClient
  }

  /**
   * Prepares a GET request with the same timeouts, TLS settings and headers as the websocket, but
   * does not connect it. After reporting an IOException it returns null.
   */
  private fun createNewConnection(url: String): HttpURLConnection? {
    try {
      val urlConnection = URL(url).openConnection() as HttpURLConnection
      urlConnection.apply {
        connectTimeout = SOCKET_CONNECTION_TIMEOUT_MILLIS
        readTimeout = SOCKET_CONNECTION_TIMEOUT_MILLIS
        requestMethod = "GET"
        doInput = true
        doOutput = true
        if (urlConnection is HttpsURLConnection) {
          urlConnection.sslSocketFactory = this@OrchestratorWebSocketHubConnection.sslSocketFactory
          urlConnection.hostnameVerifier = this@OrchestratorWebSocketHubConnection.hostnameVerifier
        }
        if (!authorization.isNullOrEmpty()) {
          addRequestProperty("Authorization", authorization)
        }
        localization?.let {
          addRequestProperty("x-uipath-localization", it)
        }
        organizationUnitId?.let {
          addRequestProperty("x-uipath-organizationunitid", it)
        }
      }

      return urlConnection
    } catch (e: IOException) {
      Logger.instance.logMessageAndReport(TAG, "createNewConnection", "Exception connecting to: $url", e)
      return null
    }
  }

  private fun buildStartUri(): String {
    return hubUri
        .buildUpon()
        .appendPath("start")
        .appendQueryParameter("clientProtocol", clientProtocol)
        .appendQueryParameter("transport", "webSockets")
        .appendQueryParameter("connectionData", connectionData)
        .appendQueryParameter("connectionToken", connectionToken)
        .appendQueryParameter("tid", tenantId)
        .appendQueryParameter("_", System.currentTimeMillis().toString())
        .build()
        .toString()
  }

  private fun buildConnectUri(scheme: String): Uri {
    return hubUri
        .buildUpon()
        .appendPath("connect")
        .appendQueryParameter("transport", "webSockets")
        .appendQueryParameter("clientProtocol", protocolVersion)
        .appendQueryParameter("connectionToken", connectionToken)
        .appendQueryParameter("connectionData", connectionData)
        .appendQueryParameter("tid", tenantId)
        .scheme(scheme)
        .build()
  }

  private fun logConnectionFailure(e: Exception, url: Uri) {
    Logger.instance.logMessageAndReport(
        TAG, "attemptClientConnection", "Exception connecting client to $url", e)
  }

  /**
   * Falls back from the localized message to the plain message and then to toString. Only
   * exceptions without a localized message are also logged and reported, while the listener always
   * receives the text.
   */
  private fun reportError(e: Exception, methodName: String) {
    val errorMsg = e.localizedMessage ?: e.message ?: e.toString()
    if (e.localizedMessage == null) {
      Logger.instance.logMessageAndReport(TAG, methodName, errorMsg, e)
    }
    listener?.onError(errorMsg)
  }

  /**
   * Read by the negotiate, start and connect URIs, so call this before connect().
   */
  fun setConnectionData(connectionData: String) {
    this.connectionData = connectionData
  }

  /**
   * Passed to the listener once start succeeds.
   */
  fun setConnectionHub(connectionHub: String) {
    this.connectionHub = connectionHub
  }

  /**
   * Used as clientProtocol in the negotiate and start requests.
   */
  fun setProtocolVersion(protocolVersion: String) {
    this.clientProtocol = protocolVersion
  }

  /**
   * The method lock covers only scheduling. The work runs later on the background scope, one job
   * at a time. It does nothing while a client is open, and it negotiates only when no connection
   * id is held.
   */
  @Synchronized
  fun connect() {
    CoroutineScopes.backgroundScope.launch {
      // The lock is held across the blocking HTTP negotiation, so a second queued job waits. It
      // then finds the client open and does nothing.
      synchronized(connectLock) {
        val client = webSocketClient
        if (client == null || !client.isOpen) {
          //  We do not have a connectionId yet, so negotiate first
          if (connectionId == null) {
            tryNegotiationAndConnect()
          } else {
            connectClient()
          }
        }
      }
    }
  }

  /**
   * The condition is false only when the client is both closing and closed. The field and the
   * listener are cleared either way, so no later callback reaches a listener, and nothing here
   * sets a new one.
   */
  fun disconnect() {
    val client = webSocketClient
    if (client != null) {
      if (!client.isClosing || !client.isClosed) {
        client.close()
        CoroutineScopes.backgroundScope.launch {
          // Closes the raw socket on the background scope after the client close and resumes at
          // once. An IOException there is ignored.
          suspendCancellableCoroutine<Unit> { continuation ->
            try {
              client.socket?.close()
            } catch (e: IOException) {
              // Failure to close the socket is ignored
            }
            continuation.resume(Unit)
          }
        }
      }
      webSocketClient = null
      listener = null
    }
  }

  /**
   * Sends a JSON call object with the hub, method, arguments and a fresh random id on each call.
   * The open check and the send run later on the background scope, so a client replaced in the
   * meantime is the one used.
   */
  fun invoke(connectionHub: String, event: String, parameters: Array<List<String>>) {
    CoroutineScopes.backgroundScope.launch {
      webSocketClient?.apply {
        if (this.isOpen) {
          val invocationMap =
              mapOf(
                  "H" to connectionHub,
                  "M" to event,
                  "A" to parameters,
                  "I" to UUID.randomUUID().toString())

          val invocationJson =
              moshi.adapter<Any>(
                      Types.newParameterizedType(
                          MutableMap::class.java, String::class.java, Any::class.java))
                  .toJson(invocationMap)

          try {
            send(invocationJson)
          } catch (e: Exception) {

            // A not-connected failure is only logged and reported. Any other failure also reaches
            // the listener through reportError.
            when (e) {
              is WebsocketNotConnectedException ->
                  Logger.instance.logMessageAndReport(
                      TAG, "invoke", "Invoked when not connected", e)
              else -> reportError(e, "invoke")
            }
          }
        } else {
          Logger.instance.error(TAG, "Attempting to invoke while connection is not open")
        }
      }
    }
  }

  /**
   * True only while the running flag still holds and a current client reports itself open.
   */
  @Synchronized
  fun isConnected(): Boolean {
      if (!running) return false
      val client = webSocketClient
      return client != null && client.isOpen
    }

  companion object {
    private const val TAG = "OrchestratorWebSocketHubConnection"
  }
}
