/*
 * Parses each stream data string as JSON and passes invocation messages (type 1) that name a
 * target to the inherited dispatchMessage, along with the whole object. Other message types,
 * messages with no target and malformed JSON are logged or dropped.
 */
package com.talsavio.websockets.sse.client

import com.talsavio.core.Logger2
import com.talsavio.websockets.connection.legacy.HubMessageDispatcher
import com.talsavio.websockets.transport.ConnectionDataListener
import org.json.JSONException
import org.json.JSONObject

internal class SseDataHandler(listener: ConnectionDataListener) : HubMessageDispatcher(listener) {
    fun handleMessage(message: String) {
        try {
            val json = JSONObject(message)

            // optInt yields 0 for a missing or non-numeric type, so such messages are skipped
            // silently.
            if (json.optInt("type") != 1) return

            if (!json.has("target")) {
                Logger2.instance.info("SseDataHandler", "No message received in websocket update")
                return
            }

            val event = json.get("target")
            dispatchMessage(event, json)

        } catch (exception: JSONException) {
            Logger2.instance.error(
                "SseDataHandler",
                exception.localizedMessage
                    ?: "JSONException while broadcasting event message: $exception"
            )
        }
    }
}
