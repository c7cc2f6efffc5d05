/*
 * Maps SessionResponse to and from a JSON object with a single "value" key holding an array,
 * delegating each element to the SessionValue adapter that Moshi supplies for List<SessionValue>.
 * A missing key or a JSON null yields a null list, not an empty one.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class SessionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SessionResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("value")

    /**
     * Built from a parameterized List type so Moshi resolves the element adapter; adapters from
     * Moshi are null-safe, so a JSON null reads as null.
     */
    private val nullableListOfSessionValueAdapter: JsonAdapter<List<SessionValue>?> = moshi.adapter(Types.newParameterizedType(List::class.java, SessionValue::class.java), emptySet(), "value")

    override fun toString(): String = buildString(37) { append("GeneratedJsonAdapter(").append("SessionResponse").append(')') }

    override fun fromJson(reader: JsonReader): SessionResponse {
        var value: List<SessionValue>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    value = nullableListOfSessionValueAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return SessionResponse(
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value: SessionResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // If the list is null, the key is kept only when the writer serializes nulls.
        writer.name("value")
        nullableListOfSessionValueAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
