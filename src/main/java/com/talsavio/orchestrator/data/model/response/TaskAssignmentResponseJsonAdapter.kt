/*
 * Reads and writes TaskAssignmentResponse as an object whose "value" key holds an array of
 * TaskAssignmentError objects. The list adapter hands each element to the adapter that Moshi finds
 * for TaskAssignmentError. Parsing fails if "value" is null or absent.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TaskAssignmentResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TaskAssignmentResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("value")

    /**
     * Built as the parameterized type List<TaskAssignmentError>, so Moshi picks a collection
     * adapter that reads each element as TaskAssignmentError.
     */
    private val listOfTaskAssignmentErrorAdapter: JsonAdapter<List<TaskAssignmentError>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, TaskAssignmentError::class.java),
        emptySet(), "value")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("TaskAssignmentResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TaskAssignmentResponse {
        var value_: List<TaskAssignmentError>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit null array throws at once, while an empty array [] is accepted and
                // yields an empty list.
                0 -> value_ = listOfTaskAssignmentErrorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                    "value", reader)
            }
        }
        reader.endObject()
        // Throws if the object closed without any "value" key.
        return TaskAssignmentResponse(
            value = value_ ?: throw Util.missingProperty("value_", "value", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: TaskAssignmentResponse?) {
        // Null input is refused; a caller that needs null support uses nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("value")
        listOfTaskAssignmentErrorAdapter.toJson(writer, value.value)
        writer.endObject()
    }
}
