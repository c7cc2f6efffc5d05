/*
 * Converts TimezoneResponse to and from JSON, reading @odata.context and the Items array and
 * skipping every other key. Each value goes through a nullable adapter, and the list uses the
 * adapter Moshi resolves for List<TimezoneValue>. Any key that is missing leaves its property
 * null. toJson writes both keys back in the same order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.TimezoneValue

class TimezoneResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TimezoneResponse>() {
    /**
     * Index 1 is "Items", and it fills the property named value. toJson writes under the same key,
     * so a round trip keeps the Items name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("@odata.context", "Items")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "odataContext")

    private val nullableListOfTimezoneValueAdapter: JsonAdapter<List<TimezoneValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TimezoneValue::class.java), emptySet(), "value")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("TimezoneResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TimezoneResponse {
        reader.beginObject()
        var odataContext: String? = null
        var value: List<TimezoneValue>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> odataContext = nullableStringAdapter.fromJson(reader)
                // A JSON null and a missing Items key both leave value null, so callers cannot
                // tell the two apart.
                1 -> value = nullableListOfTimezoneValueAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return TimezoneResponse(
            odataContext = odataContext,
            value = value
        )
    }

    /**
     * A null response throws, and nothing is written for it.
     */
    override fun toJson(writer: JsonWriter, response: TimezoneResponse?) {
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("@odata.context")
        nullableStringAdapter.toJson(writer, response.odataContext)

        writer.name("Items")
        nullableListOfTimezoneValueAdapter.toJson(writer, response.value)

        writer.endObject()
    }
}
