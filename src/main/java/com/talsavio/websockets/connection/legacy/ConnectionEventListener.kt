/*
 * Callbacks through which the legacy hub and long-polling connections report opening, disconnects,
 * restarts, hub messages and errors.
 */
package com.talsavio.websockets.connection.legacy

internal interface ConnectionEventListener {
    fun onHubOpened(hubName: String?)
    fun onLongPollingDisconnected()
    fun onDisconnected()
    fun onRestart()
    fun onHubMessageReceived(hubName: String?)
    fun onError(errorMessage: String)
}
