/*
 * Parses each payload as a JSON object and passes its "M" value, together with the whole object,
 * to the inherited dispatchMessage. Objects without "M" and text that does not parse are logged
 * and dropped.
 */
package com.talsavio.websockets.connection.legacy.longpolling

import com.talsavio.core.Logger2
import com.talsavio.websockets.connection.legacy.HubMessageDispatcher
import com.talsavio.websockets.transport.ConnectionDataListener
import org.json.JSONException
import org.json.JSONObject

internal class LongPollingDataHandler(dataListener: ConnectionDataListener) : HubMessageDispatcher(dataListener) {

    fun handleMessage(message: String) {
        try {
            val jsonObject = JSONObject(message)
            if (!jsonObject.has("M")) {
                Logger2.instance.info(LOG_TAG, "No message received in websocket update")
                return
            }

            // The "M" value is passed on as whatever type it has; nothing here checks that it is
            // an array.
            val msgArray = jsonObject["M"]
            dispatchMessage(msgArray, jsonObject)
        } catch (e: JSONException) {
            Logger2.instance.error(
                LOG_TAG,
                e.localizedMessage ?: "JSONException while broadcasting event message: $e"
            )
        }
    }

    companion object {
        private const val LOG_TAG = "LongPollingDataHandler"
    }
}
