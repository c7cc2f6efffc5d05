/*
 * Converts TasksResponse to and from JSON by matching its three keys by hand. fromJson reads the
 * object key by key, passes each value to a nullable adapter, and builds the response from
 * whatever it found. Task entries are decoded through the adapter Moshi resolves for
 * List<TaskValue>. toJson writes the three keys back in the same order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TasksResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TasksResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("@odata.context", "@odata.count", "value")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "odataContext")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "count")

    private val nullableListOfTaskValueAdapter: JsonAdapter<List<TaskValue>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TaskValue::class.java), emptySet(), "value")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("TasksResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TasksResponse {
        reader.beginObject()
        var odataContext: String? = null
        var count: Int? = null
        var value: List<TaskValue>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than these three are dropped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> odataContext = nullableStringAdapter.fromJson(reader)
                1 -> count = nullableIntAdapter.fromJson(reader)
                2 -> value = nullableListOfTaskValueAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // No mask is needed here because every TasksResponse property is nullable and has no
        // default. A key that never appeared simply stays null.
        return TasksResponse(
            odataContext = odataContext,
            count = count,
            value = value
        )
    }

    /**
     * A null response throws rather than being written as JSON null; wrap the adapter with
     * nullSafe() when nulls must be written.
     */
    override fun toJson(writer: JsonWriter, response: TasksResponse?) {
        if (response == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("@odata.context")
        nullableStringAdapter.toJson(writer, response.odataContext)

        writer.name("@odata.count")
        nullableIntAdapter.toJson(writer, response.count)

        writer.name("value")
        nullableListOfTaskValueAdapter.toJson(writer, response.value)

        writer.endObject()
    }
}
