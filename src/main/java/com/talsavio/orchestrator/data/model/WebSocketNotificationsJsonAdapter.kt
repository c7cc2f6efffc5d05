/*
 * Reads and writes a WebSocketNotifications object as a JSON object with the keys "c" and "M". The
 * string and the WebSocketHubMessage list are handled by adapters that the supplied Moshi provides
 * at construction. fromJson walks the object, collects both fields into locals, skips any other
 * key and builds the result once the object ends. toJson writes the two keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * JsonAdapter for [WebSocketNotifications] that serializes the fields
 * using "c" and "M" as their names.
 */
class WebSocketNotificationsJsonAdapter(moshi: Moshi) :
    JsonAdapter<WebSocketNotifications>() {

    /**
     * The indexes must match the branches in fromJson: 0 is "c" and 1 is "M".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("c", "M")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "cValue")

    private val nullableListOfWebSocketHubMessageAdapter: JsonAdapter<List<WebSocketHubMessage>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                WebSocketHubMessage::class.java
            ), emptySet(), "abpCommonHubMessages"
        )

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(").append("WebSocketNotifications")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): WebSocketNotifications? {
        var cValue: String? = null
        var abpCommonHubMessages: List<WebSocketHubMessage>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence in the
                // object wins.
                0 -> cValue = nullableStringAdapter.fromJson(reader)

                1 -> abpCommonHubMessages = nullableListOfWebSocketHubMessageAdapter
                    .fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key leaves its field null, so an empty object yields both fields null.
        return WebSocketNotifications(cValue, abpCommonHubMessages)
    }

    override fun toJson(writer: JsonWriter, value: WebSocketNotifications?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("c")
        nullableStringAdapter.toJson(writer, value.cValue)
        writer.name("M")
        nullableListOfWebSocketHubMessageAdapter.toJson(writer, value.abpCommonHubMessages)
        writer.endObject()
    }
}
