/*
 * Reads and writes DeleteActionRequest as a JSON object with a single taskIds array, skipping any
 * other names on input.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DeleteActionRequestJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteActionRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("taskIds")

  /**
   * The element type is boxed Integer, so a JSON null inside the array becomes a null entry; for
   * example, [3,null] gives listOf(3, null).
   */
  private val listOfNullableIntAdapter: JsonAdapter<List<Int?>> = moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType),
      emptySet(), "taskIds")

  /**
   * 41 is the exact length of the result: 21 for the prefix, 19 for DeleteActionRequest and one
   * for the parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DeleteActionRequest").append(')') }

  override fun fromJson(reader: JsonReader): DeleteActionRequest {
    var taskIds: List<Int?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null array fails here, but an empty array [] is accepted and gives an empty list.
        0 -> taskIds = listOfNullableIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskIds",
            "taskIds", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DeleteActionRequest(
        taskIds = taskIds ?: throw Util.missingProperty("taskIds", "taskIds", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DeleteActionRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taskIds")
    listOfNullableIntAdapter.toJson(writer, value.taskIds)
    writer.endObject()
  }
}
