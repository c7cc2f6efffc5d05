/*
 * Binds four hub method names on a SignalR HubConnection to ConnectionDataListener callbacks. Each
 * handler receives a Gson JsonObject and reads one field, or none, before calling the listener.
 * registerHandlers and unregisterHandlers use the same four names, so changing a name means
 * changing it in both.
 */
package com.talsavio.websockets.transport.negotiation

import com.google.gson.JsonObject
import com.microsoft.signalr.HubConnection
import com.talsavio.core.Logger2
import com.talsavio.websockets.transport.ConnectionDataListener

class SignalRDataHandler(private val listener: ConnectionDataListener) {
    /**
     * Logs the payload, then runs the action. Only ClassCastException is caught and logged; any
     * other exception from reading a field propagates to the caller.
     */
    private fun invokeSafely(message: JsonObject, action: () -> Unit) {
        Logger2.instance.info("WebsocketDataHandler", "$message")
        try {
            action()
        } catch (exception: ClassCastException) {
            Logger2.instance.error(
                "WebsocketDataHandler",
                exception.localizedMessage
                    ?: "ClassCastException while broadcasting event message: $exception"
            )
        }
    }

    /**
     * Removes the handlers by method name, so everything registered under these four names is
     * detached.
     */
    fun unregisterHandlers(connection: HubConnection) {
        connection.remove("getNotification")
        connection.remove("updateSessions")
        connection.remove("updatePermissions")
        connection.remove("updateJobs")
    }

    fun registerHandlers(connection: HubConnection) {
        connection.on(
            "getNotification",
            { message: JsonObject ->
                invokeSafely(message) {
                    // Passes the payload's "id" field to the listener as a string.
                    listener.onNotificationReceived(message.get("id").asString)
                }
            },
            JsonObject::class.java
        )
        connection.on(
            "updateSessions",
            { message: JsonObject ->
                invokeSafely(message) {
                    // Passes the payload's "robotId" field to the listener as an int.
                    listener.onConnectionStateChanged(message.get("robotId").asInt)
                }
            },
            JsonObject::class.java
        )
        connection.on(
            "updatePermissions",
            { message: JsonObject ->
                invokeSafely(message) {
                    // The payload is only logged; no field of it reaches the listener.
                    listener.onConnected()
                }
            },
            JsonObject::class.java
        )
        connection.on(
            "updateJobs",
            { message: JsonObject ->
                invokeSafely(message) {
                    // Passes the payload's "jobId" field to the listener as an int.
                    listener.onPendingCountChanged(message.get("jobId").asInt)
                }
            },
            JsonObject::class.java
        )
    }
}
