/*
 * Converts TriggerResponse to and from JSON using two keys, @odata.count and value, and skips any
 * other key. Each key is read through a nullable adapter, and the list uses the adapter Moshi
 * resolves for List<TriggerValue>. toJson writes the count before the list.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TriggerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerResponse>() {
    /**
     * Index 0 feeds count and index 1 feeds value in fromJson's branches, so reordering these
     * names would swap them.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "count")

    private val nullableListOfTriggerValueAdapter: JsonAdapter<List<TriggerValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TriggerValue::class.java), emptySet(), "value")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("TriggerResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TriggerResponse {
        reader.beginObject()
        var count: Int? = null
        var value: List<TriggerValue>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A count that is not numeric makes the Int adapter throw, and that ends the whole
                // parse.
                0 -> count = nullableIntAdapter.fromJson(reader)
                1 -> value = nullableListOfTriggerValueAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        return TriggerResponse(
            count = count,
            value = value
        )
    }

    /**
     * A null response throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, response: TriggerResponse?) {
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("@odata.count")
        nullableIntAdapter.toJson(writer, response.count)

        writer.name("value")
        nullableListOfTriggerValueAdapter.toJson(writer, response.value)

        writer.endObject()
    }
}
