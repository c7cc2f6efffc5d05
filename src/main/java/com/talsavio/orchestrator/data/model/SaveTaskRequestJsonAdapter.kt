/*
 * Reads and writes SaveTaskRequest as a JSON object with the lowercase keys taskId and data.
 * taskId may be absent or null, but data is required: fromJson throws if its value is JSON null or
 * if the key never appears. The data map goes through an adapter for Map<String, Any> built from a
 * parameterized type, so Moshi's general Object adapter decodes its values.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * JSON adapter for [SaveTaskRequest].
 */
public class SaveTaskRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SaveTaskRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("taskId", "data")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "taskId")

    /**
     * Types.newParameterizedType is needed because Map::class.java alone carries no type arguments
     * at runtime.
     */
    private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
            Any::class.java), emptySet(), "data")

    /**
     * 37 is the length of GeneratedJsonAdapter(SaveTaskRequest).
     */
    public override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SaveTaskRequest").append(')') }

    public override fun fromJson(reader: JsonReader): SaveTaskRequest {
        var taskId: Int? = null
        var data: Map<String, Any>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> taskId = nullableIntAdapter.fromJson(reader)
                // An explicit null for data fails here at once with a JsonDataException naming the
                // path. A missing key is caught only after the loop.
                1 -> data = mapOfStringAnyAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("data", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return SaveTaskRequest(
            taskId = taskId,
            data = data ?: throw Util.missingProperty("data", "data", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, `value`: SaveTaskRequest?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("taskId")
        nullableIntAdapter.toJson(writer, `value`.taskId)
        writer.name("data")
        mapOfStringAnyAdapter.toJson(writer, `value`.data)
        writer.endObject()
    }
}
