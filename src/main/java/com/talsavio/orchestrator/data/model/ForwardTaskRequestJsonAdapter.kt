/*
 * Maps ForwardTaskRequest to and from a JSON object with the keys taskId, saveData, userId,
 * noteText and data. Each key goes through a delegate adapter fetched from Moshi when the adapter
 * is built: nullable Int for both ids, Boolean, String and a map of String to Any. fromJson
 * gathers the values in locals and calls the constructor directly, with no default mask. That
 * makes saveData and noteText required, while the other three keys may be absent or null. toJson
 * writes all five keys every time.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ForwardTaskRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ForwardTaskRequest>() {
    /**
     * These positions are the branch numbers in fromJson, so reordering the names without changing
     * the branches would send values to the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("taskId", "saveData", "userId",
            "noteText", "data")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "taskId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "saveData")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "noteText")

    /**
     * The map's values go through Moshi's adapter for Any, so JSON numbers inside it arrive as
     * Double, not Int.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
            emptySet(), "data")

    override fun toString(): String = buildString(40) { append("GeneratedJsonAdapter(").append("ForwardTaskRequest").append(')') }

    override fun fromJson(reader: JsonReader): ForwardTaskRequest {
        var taskId: Int? = null
        var saveData: Boolean? = null
        var userId: Int? = null
        var noteText: String? = null
        var data: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Whether taskId is absent or explicitly null, it ends up null here; the two cases
                // cannot be told apart.
                0 -> taskId = nullableIntAdapter.fromJson(reader)
                1 -> {
                    saveData = booleanAdapter.fromJson(reader)
                    // An explicit {"saveData":null} throws here instead of being treated as
                    // missing.
                    saveData ?: throw Util.unexpectedNull("saveData", "saveData", reader)
                }
                2 -> userId = nullableIntAdapter.fromJson(reader)
                3 -> {
                    noteText = stringAdapter.fromJson(reader)
                    noteText ?: throw Util.unexpectedNull("noteText", "noteText", reader)
                }
                4 -> data = nullableMapOfStringAnyAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"saveData":true,"noteText":"x"} produces a request whose taskId, userId and
        // data are all null.
        return ForwardTaskRequest(
                taskId = taskId,
                saveData = saveData ?: throw Util.missingProperty("saveData", "saveData", reader),
                userId = userId,
                noteText = noteText ?: throw Util.missingProperty("noteText", "noteText", reader),
                data = data
        )
    }

    override fun toJson(writer: JsonWriter, value: ForwardTaskRequest?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taskId")
        nullableIntAdapter.toJson(writer, value.taskId)
        writer.name("saveData")
        booleanAdapter.toJson(writer, value.saveData)
        writer.name("userId")
        nullableIntAdapter.toJson(writer, value.userId)
        writer.name("noteText")
        stringAdapter.toJson(writer, value.noteText)
        writer.name("data")
        nullableMapOfStringAnyAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
