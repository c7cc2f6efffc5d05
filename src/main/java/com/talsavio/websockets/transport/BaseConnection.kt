package com.talsavio.websockets.transport

/**
 * A live-update connection over one protocol, limited to the given transports. The access token is
 * remembered by flushLastToken(); shouldFlushLastToken() then tells whether it has changed since, so
 * the connection must be rebuilt with the new one.
 */
abstract class BaseConnection(
    private val transportTypes: List<TransportType>,
    protected val dataProvider: ConnectionDataProvider,
    protected val connectionDataListener: ConnectionDataListener,
) {
    private var lastToken: String? = null

    val connectionUrl: String
        get() = dataProvider.url()

    /** Hub groups are named after this prefix, e.g. "<prefix>_PermissionsAll". */
    val groupPrefix: String
        get() = dataProvider.userFullName()

    fun transportTypes(): List<TransportType> = transportTypes

    fun shouldFlushLastToken(): Boolean = lastToken != null && lastToken != dataProvider.accessToken()

    fun flushLastToken() {
        lastToken = dataProvider.accessToken()
    }

    abstract fun connect()

    abstract fun disconnect()

    abstract fun isConnected(): Boolean

    abstract fun invokeHubMethod(event: String, parameters: List<String>)
}
