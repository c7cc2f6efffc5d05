/*
 * Pulls the "Message" field out of an alert's JSON data string, returning null when there is
 * nothing to extract.
 */
package com.talsavio.orchestrator.presentation.ui.main.alerts.item

import com.talsavio.core.Logger2
import org.json.JSONException
import org.json.JSONObject

object AlertMessageHelper {

    fun extractMessage(data: String?): String? {
        var message: String? = null

        if (data != null) {
            try {
                val jsonObject = JSONObject(data)

                // getString throws JSONException when the key is missing or the text is not a JSON
                // object; that is logged and null is returned.
                message = jsonObject.getString("Message")
            } catch (exception: JSONException) {
                Logger2.error("AlertsViewHolderHelper", exception.toString())
            }
        }

        return message
    }
}
