/*
 * Converts TimezoneValue to and from a JSON object with the keys Name and Value. Both fields share
 * one nullable string adapter, so an absent key and a JSON null both end up as null. The reader
 * skips any other key.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TimezoneValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TimezoneValue>() {

    private val options: JsonReader.Options = JsonReader.Options.of("Name", "Value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(TimezoneValue)"

    override fun fromJson(reader: JsonReader): TimezoneValue {
        var name: String? = null
        var value: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
            // Index 0 is Name and index 1 is Value, following the order given to Options.of.
            0 -> name = nullableStringAdapter.fromJson(reader)

            1 -> value = nullableStringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // No field is required, so an empty object {} yields TimezoneValue(null, null).
        return TimezoneValue(
                name = name,
                value = value)
    }

    override fun toJson(writer: JsonWriter, value: TimezoneValue?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are written even when their values are null. Whether a null appears in the
        // output is decided by the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("Value")
        nullableStringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
