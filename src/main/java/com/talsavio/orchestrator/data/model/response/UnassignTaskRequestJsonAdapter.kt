/*
 * Converts `UnassignTaskRequest` to and from a JSON object whose single key, `taskIds`, holds an
 * array of integers. Unlike optional fields, `taskIds` is required: `fromJson` throws if the key
 * is missing or holds JSON null. Unknown keys are skipped.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UnassignTaskRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UnassignTaskRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("taskIds")

  /**
   * The list adapter is resolved once, at construction, and reused on every call.
   */
  private val listOfNullableIntAdapter: JsonAdapter<List<Int>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      setOf(), "taskIds")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("UnassignTaskRequest").append(')') }

  override fun fromJson(reader: JsonReader): UnassignTaskRequest {
    var taskIds: List<Int>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // JSON null is rejected here, for example `{"taskIds": null}`, with an error that names
          // the field and the reader's path.
          taskIds = listOfNullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskIds",
              "taskIds", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return UnassignTaskRequest(
        taskIds = taskIds ?: throw Util.missingProperty("taskIds", "taskIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: UnassignTaskRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taskIds")
    listOfNullableIntAdapter.toJson(writer, value.taskIds)
    writer.endObject()
  }
}
