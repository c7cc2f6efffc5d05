/*
 * Reads and writes a LogsRowItem as a JSON object with a required string "label" and an optional
 * string "value". fromJson matches each name against a fixed options table and keeps each field in
 * a local. It builds the item only after endObject, and fails if label was absent or null. toJson
 * writes both names in that same order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LogsRowItemJsonAdapter(moshi: Moshi) : JsonAdapter<LogsRowItem>() {
    /**
     * Indices here must match the when branches in fromJson: "label" is 0 and "value" is 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("label", "value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "label")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "value")

    override fun fromJson(reader: JsonReader): LogsRowItem {
        var label: String? = null
        var value: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for label is rejected here instead of reaching the non-null
                // constructor parameter.
                0 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "label",
                    "label",
                    reader
                )
                1 -> value = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Catches an object that never had a label key; with a repeated key the last value wins.
        val finalLabel = label ?: throw Util.missingProperty("label", "label", reader)

        return LogsRowItem(finalLabel, value)
    }

    override fun toJson(writer: JsonWriter, item: LogsRowItem?) {
        if (item == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("label")
        stringAdapter.toJson(writer, item.label)

        writer.name("value")
        nullableStringAdapter.toJson(writer, item.value)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(LogsRowItem)"
}
