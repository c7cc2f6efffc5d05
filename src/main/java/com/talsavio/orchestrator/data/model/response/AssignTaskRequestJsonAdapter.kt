/*
 * Converts AssignTaskRequest to and from a JSON object with a single taskAssignments key. The list
 * itself is handed to a Moshi adapter for List<TaskRequest>. Reading requires the key to be
 * present and non-null, and writing always emits it.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AssignTaskRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AssignTaskRequest>() {
  /**
   * selectName returns 0 for taskAssignments and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("taskAssignments")

  private val listOfTaskRequestAdapter: JsonAdapter<List<TaskRequest>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TaskRequest::class.java),
      emptySet(), "taskAssignments")

  /**
   * The capacity of 39 is the exact length of the text built here: 21 + 17 + 1.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AssignTaskRequest").append(')') }

  override fun fromJson(reader: JsonReader): AssignTaskRequest {
    var taskAssignments: List<TaskRequest>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once, and a repeated key lets the later value win.
        0 -> taskAssignments = listOfTaskRequestAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("taskAssignments", "taskAssignments", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This runs only after the whole object is consumed, so an absent key is reported here rather
    // than inside the loop.
    return AssignTaskRequest(
        taskAssignments = taskAssignments ?: throw Util.missingProperty("taskAssignments",
        "taskAssignments", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AssignTaskRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taskAssignments")
    listOfTaskRequestAdapter.toJson(writer, value.taskAssignments)
    writer.endObject()
  }
}
