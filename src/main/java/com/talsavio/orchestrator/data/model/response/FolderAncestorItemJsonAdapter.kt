/*
 * Reads and writes FolderAncestorItem as a JSON object with the keys DisplayName and Id, using a
 * nullable String adapter and a boxed nullable Long adapter. fromJson collects both values into
 * locals, skips unknown keys and calls the constructor after the object closes. toJson emits both
 * keys in the same order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter

class FolderAncestorItemJsonAdapter(moshi: Moshi) : JsonAdapter<FolderAncestorItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("DisplayName", "Id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "displayName")

    /**
     * javaObjectType requests java.lang.Long, so a JSON null yields null instead of failing the
     * way a primitive long adapter would.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    override fun toString(): String {
        // The capacity 40 is the exact length of GeneratedJsonAdapter(FolderAncestorItem), which
        // is 21 + 18 + 1 characters.
        val builder = StringBuilder(40)
        builder.append("GeneratedJsonAdapter(").append("FolderAncestorItem").append(')')
        return builder.toString()
    }

    override fun fromJson(reader: JsonReader): FolderAncestorItem {
        var displayName: String? = null
        var id: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> displayName = nullableStringAdapter.fromJson(reader)
                // A value that is not a whole number within Long range makes the Long adapter
                // throw, which aborts the whole parse.
                1 -> id = nullableLongAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FolderAncestorItem(displayName, id)
    }

    override fun toJson(writer: JsonWriter, value: FolderAncestorItem?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("DisplayName")
        nullableStringAdapter.toJson(writer, value.displayName)
        writer.name("Id")
        nullableLongAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
