/*
 * Reads and writes FilterItem as a JSON object with two required string keys, title and value.
 * fromJson collects each key into a nullable local and skips unknown keys. It throws as soon as a
 * key holds an explicit null, and throws after the object closes if either key never appeared.
 * toJson writes both keys in order and throws on a null item.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FilterItemJsonAdapter(moshi: Moshi) : JsonAdapter<FilterItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")

    override fun toString(): String = buildString(32) { append("GeneratedJsonAdapter(").append("FilterItem").append(')') }

    override fun fromJson(reader: JsonReader): FilterItem {
        var title: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // An explicit null such as {"title":null} fails here, at the reader's current
                    // path, before the rest of the object is read.
                    title ?: throw Util.unexpectedNull("title", "title", reader)
                }
                1 -> {
                    value_ = stringAdapter.fromJson(reader)
                    value_ ?: throw Util.unexpectedNull("value_", "value", reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is only detected here, after endObject; e.g. {"title":"A"} throws for
        // value.
        return FilterItem(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                value = value_ ?: throw Util.missingProperty("value_", "value", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: FilterItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("value")
        stringAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
