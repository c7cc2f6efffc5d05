/*
 * Reads and writes TaskAssignmentError objects keyed "TaskId", "UserId", "ErrorCode" and
 * "ErrorMessage". Every field is nullable and has no default, so fromJson calls the constructor
 * directly. Any key absent from the input leaves its field null. toJson writes the four keys in
 * that same order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TaskAssignmentErrorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TaskAssignmentError>() {
    private val options: JsonReader.Options = JsonReader.Options.of("TaskId", "UserId",
        "ErrorCode", "ErrorMessage")

    /**
     * Shared by taskId, userId and errorCode; the name argument only labels error messages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "taskId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "errorMessage")

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("TaskAssignmentError").append(')')
    }

    override fun fromJson(reader: JsonReader): TaskAssignmentError {
        var taskId: Int? = null
        var userId: Int? = null
        var errorCode: Int? = null
        var errorMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The indexes 0 to 3 follow the order of the keys in options, and -1 means any other
            // key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the value read earlier.
                0 -> taskId = nullableIntAdapter.fromJson(reader)
                1 -> userId = nullableIntAdapter.fromJson(reader)
                2 -> errorCode = nullableIntAdapter.fromJson(reader)
                3 -> errorMessage = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // No field is required, so an empty object {} yields an error whose four fields are all
        // null.
        return TaskAssignmentError(
            taskId = taskId,
            userId = userId,
            errorCode = errorCode,
            errorMessage = errorMessage,
        )
    }

    override fun toJson(writer: JsonWriter, value: TaskAssignmentError?) {
        // Null input is refused; a caller that needs null support uses nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Null fields are still named here, and the writer's serializeNulls setting decides
        // whether they are output.
        writer.name("TaskId")
        nullableIntAdapter.toJson(writer, value.taskId)
        writer.name("UserId")
        nullableIntAdapter.toJson(writer, value.userId)
        writer.name("ErrorCode")
        nullableIntAdapter.toJson(writer, value.errorCode)
        writer.name("ErrorMessage")
        nullableStringAdapter.toJson(writer, value.errorMessage)
        writer.endObject()
    }
}
