/*
 * Parses a JSON text frame and hands each entry of its "M" array to the inherited dispatchMessage,
 * keyed by that entry's own "M" string.
 */
package com.talsavio.websockets.connection.legacy.orchestrator

import com.talsavio.core.Logger
import com.talsavio.websockets.connection.legacy.HubMessageDispatcher
import com.talsavio.websockets.transport.ConnectionDataListener
import org.json.JSONException
import org.json.JSONObject

internal class LegacyWebsocketDataHandler(
    connectionDataListener: ConnectionDataListener
) : HubMessageDispatcher(connectionDataListener) {

  /**
   * Messages without a top-level "M" key are only logged. A JSONException stops the loop, so
   * entries already dispatched stay dispatched and later ones are dropped. For example, a bad
   * third entry leaves the first two delivered.
   */
  fun handleMessage(message: String) {
    try {
      val jsonObj = JSONObject(message)
      if (!jsonObj.has("M")) {
        Logger.instance.info(TAG, "No message received in websocket update")
        return
      }

      val messages = jsonObj.getJSONArray("M")
      val length = messages.length()
      for (i in 0 until length) {
        val messageJsonObject = messages.getJSONObject(i)
        // getString throws when an entry lacks "M", which ends processing through the catch below.
        val eventToBroadcast = messageJsonObject.getString("M")
        dispatchMessage(eventToBroadcast, messageJsonObject)
      }

    } catch (e: JSONException) {
      Logger.instance.error(
          TAG,
          e.localizedMessage ?: "JSON exception while broadcasting event message: $e"
      )
    }
  }

  companion object {
    private const val TAG = "LegacyWebsocketDataHandler"
  }
}
