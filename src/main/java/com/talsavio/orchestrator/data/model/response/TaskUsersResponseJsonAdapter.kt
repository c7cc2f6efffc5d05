/*
 * Reads and writes TaskUsersResponse JSON with Moshi, mapping "@odata.count" and "value" by index
 * in a fixed option list. The user list is handled by a parameterized List adapter obtained from
 * Moshi, which in turn uses the adapter for TaskUserValue. Both constructor parameters are
 * nullable and have no defaults, so the object is built directly without a mask.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class TaskUsersResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TaskUsersResponse>() {

    /**
     * The order sets the selectName indices: 0 is the count and 1 is the list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "count")

    private val nullableListOfTaskUserValueAdapter: JsonAdapter<List<TaskUserValue>?> =
            moshi.adapter<List<TaskUserValue>?>(Types.newParameterizedType(List::class.java,
            TaskUserValue::class.java), emptySet(), "value")

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("TaskUsersResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TaskUsersResponse {
        var count: Int? = null
        var value: List<TaskUserValue>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = nullableIntAdapter.fromJson(reader)
                1 -> value = nullableListOfTaskUserValueAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the input leaves that field null; a repeated key keeps its last
        // value.
        return TaskUsersResponse(
            count = count,
            value = value
        )
    }

    override fun toJson(writer: JsonWriter, instance: TaskUsersResponse?) {
        if (instance == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("@odata.count")
        nullableIntAdapter.toJson(writer, instance.count)
        writer.name("value")
        nullableListOfTaskUserValueAdapter.toJson(writer, instance.value)
        writer.endObject()
    }
}
