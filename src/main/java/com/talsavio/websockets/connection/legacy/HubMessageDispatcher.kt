/*
 * Routes incoming hub messages by target name to ConnectionDataListener callbacks. Subclasses call
 * dispatchMessage with the target and the parsed message, and it picks a handler. Most handlers
 * walk the message's argument array through forEachArgument, read one field from each object and
 * forward it. JSON errors are logged rather than thrown.
 */
package com.talsavio.websockets.connection.legacy

import com.talsavio.core.Logger2
import com.talsavio.websockets.transport.ConnectionDataListener
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal abstract class HubMessageDispatcher(private val connectionDataListener : ConnectionDataListener) {
    private fun handleNotification(message: JSONObject) = forEachArgument(message) {
        val notificationId = it.getString("id")
        connectionDataListener.onNotificationReceived(notificationId);
    }

    /**
     * The message body is ignored; any updatePermissions target reports the connection as
     * connected.
     */
    private fun handleUpdatePermissions() {
        connectionDataListener.onConnected();
    }

    /**
     * getInt throws JSONException when jobId is missing or not numeric, and forEachArgument
     * catches it.
     */
    private fun handleUpdateJobs(message: JSONObject) = forEachArgument(message) {
        val jobId = it.getInt("jobId")
        connectionDataListener.onPendingCountChanged(jobId);
    }

    private fun handleUpdateSessions(message: JSONObject) = forEachArgument(message) {
        val robotId = it.getInt("robotId")
        connectionDataListener.onConnectionStateChanged(robotId);
    }

    /**
     * "A" is checked before "arguments", so a message carrying both uses "A"; null means neither
     * key is present.
     */
    private fun getArgumentsArray(message: JSONObject) : JSONArray? {
        return if (message.has("A")) {
            message.getJSONArray("A");
        } else {
            if (message.has("arguments")) {
                message.getJSONArray("arguments");
            } else {
                null;
            }
        }
    }

    /**
     * A failing element stops the loop. For example, with three arguments where the third lacks
     * its field, the first two are delivered, the error is logged and nothing after it runs. An
     * empty array runs no action and logs nothing.
     */
    private fun forEachArgument(message: JSONObject, action: (JSONObject) -> Unit) {
        try {
            val arguments: JSONArray? = getArgumentsArray(message);
            if (arguments != null) {
                val size = arguments.length();
                for (index in 0 until size) {
                    val jsonObject = arguments.getJSONObject(index);
                    action(jsonObject);
                }
            } else {
                Logger2.error(this::class.java.simpleName, "Arguments not found");
            }
        } catch (e: JSONException) {
            Logger2.error(this::class.java.simpleName, e.localizedMessage ?: "JSONException while broadcasting updated robot id: $e")
        }
    }

    /**
     * The target is compared through toString(). Unknown targets fall through the when and are
     * silently ignored.
     */
    protected fun dispatchMessage(target: Any, messageJsonObject: JSONObject) {
        when (target.toString()) {
            "getNotification" -> handleNotification(messageJsonObject);
            "updateSessions" -> handleUpdateSessions(messageJsonObject);
            "updateJobs" -> handleUpdateJobs(messageJsonObject);
            "updatePermissions" -> handleUpdatePermissions();
        }
    }
}
