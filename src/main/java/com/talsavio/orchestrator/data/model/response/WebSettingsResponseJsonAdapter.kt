/*
 * Reads and writes WebSettingsResponse as a JSON object holding a Keys array and a Values array of
 * strings, both required. One List<String> delegate handles both keys. fromJson skips unknown
 * keys, throws at once when either array is JSON null, and throws after the object closes when
 * either key never appeared. toJson writes both keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class WebSettingsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WebSettingsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("Keys", "Values")

    /**
     * A single List<String> delegate is shared by Keys and Values; the "keys" name is only the
     * field name passed to Moshi.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "keys")

    override fun toString(): String = "GeneratedJsonAdapter(${"WebSettingsResponse"})"

    override fun fromJson(reader: JsonReader): WebSettingsResponse {
        var keys: List<String>? = null
        var values: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for Keys fails at this point, naming both the property and the
                    // JSON key, instead of surfacing later as a missing property.
                    keys =
                        listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("keys", "Keys", reader)
                }

                1 -> {
                    values =
                        listOfStringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("values", "Values", reader)
                }
            }
        }
        reader.endObject()
        // A key never seen leaves its local null, which is reported through missingProperty. The
        // two lists are passed through as read, with no length comparison.
        return WebSettingsResponse(
            keys = keys ?: throw Util.missingProperty("keys", "Keys", reader),
            values = values ?: throw Util.missingProperty("values", "Values", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: WebSettingsResponse?,
    ) {
        // A null response is refused before writing starts, so no partial object is emitted.
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Keys")
        listOfStringAdapter.toJson(writer, response.keys)
        writer.name("Values")
        listOfStringAdapter.toJson(writer, response.values)
        writer.endObject()
    }
}
