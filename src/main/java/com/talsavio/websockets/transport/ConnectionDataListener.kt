package com.talsavio.websockets.transport

/**
 * Receives what a connection learns from the server. The dispatchers pass a session update's robot
 * id to onConnectionStateChanged and a job update's job id to onPendingCountChanged, and report a
 * permissions update as onConnected.
 */
interface ConnectionDataListener {
    fun onConnectionStateChanged(newState: Int)
    fun onConnected()
    fun onReconnected()
    fun onPendingCountChanged(count: Int)
    fun onNotificationReceived(notificationId: String)
}
