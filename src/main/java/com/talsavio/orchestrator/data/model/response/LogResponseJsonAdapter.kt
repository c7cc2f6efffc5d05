/*
 * Reads and writes LogResponse with Moshi, handling only the "value" key and passing the list
 * itself to an adapter for List<LogValue> taken from the Moshi instance. Because the single
 * property has no default, this adapter needs no mask and no reflective constructor.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.LogValue

class LogResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LogResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    /**
     * newParameterizedType with MutableList produces java.util.List<LogValue>, which is the same
     * runtime type as Kotlin's List.
     */
    private val nullableListOfLogValueAdapter: JsonAdapter<List<LogValue>?> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, LogValue::class.java),
            emptySet(), "value")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LogResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): LogResponse {
        // A body without a "value" key, such as {}, yields LogResponse(value = null).
        var value: List<LogValue>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    value = nullableListOfLogValueAdapter.fromJson(reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return LogResponse(
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, value: LogResponse?) {
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("value")
        // A null list goes to the list adapter instead of being skipped.
        nullableListOfLogValueAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
