/*
 * Reads and writes RuntimeCountValue as a JSON object with the keys Type, Total, Connected and
 * Available. fromJson collects each known key into a nullable local through a shared String or Int
 * adapter, skips any other key, and calls the constructor directly. Because every property is
 * nullable and has no default, a missing key simply stays null, so no mask or reflection is
 * needed.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * JSON adapter for [RuntimeCountValue].
 */
public class RuntimeCountValueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RuntimeCountValue>() {
    /**
     * Indexes 0 to 3 from selectName follow this order, matching the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Type", "Total", "Connected",
            "Available")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "type")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "total")

    /**
     * 39 is the length of GeneratedJsonAdapter(RuntimeCountValue): 21 + 17 + 1.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("RuntimeCountValue").append(')') }

    public override fun fromJson(reader: JsonReader): RuntimeCountValue {
        var type: String? = null
        var total: Int? = null
        var connected: Int? = null
        var available: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last occurrence wins.
                0 -> type = nullableStringAdapter.fromJson(reader)
                1 -> total = nullableIntAdapter.fromJson(reader)
                2 -> connected = nullableIntAdapter.fromJson(reader)
                3 -> available = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RuntimeCountValue(
            type = type,
            total = total,
            connected = connected,
            available = available,
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: RuntimeCountValue?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All four keys are written in order; null properties are emitted or dropped according to
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("Type")
        nullableStringAdapter.toJson(writer, `value`.type)
        writer.name("Total")
        nullableIntAdapter.toJson(writer, `value`.total)
        writer.name("Connected")
        nullableIntAdapter.toJson(writer, `value`.connected)
        writer.name("Available")
        nullableIntAdapter.toJson(writer, `value`.available)
        writer.endObject()
    }
}
