/*
 * Converts CompleteExternalTaskRequest to and from a JSON object with Moshi: fromJson collects
 * fields by name in any order, skips unknown names, and checks that action arrived before building
 * the object, while toJson writes both fields back in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CompleteExternalTaskRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CompleteExternalTaskRequest>() {
  /**
   * The order here is the index selectName returns, so 0 is taskId and 1 is action; any reordering
   * must be matched in the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("taskId", "action")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "taskId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "action")

  /**
   * 49 is the exact length of the result: 21 characters for the prefix, 27 for the type name and
   * one for the closing parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("CompleteExternalTaskRequest").append(')') }

  override fun fromJson(reader: JsonReader): CompleteExternalTaskRequest {
    var taskId: Int? = null
    var action: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> taskId = nullableIntAdapter.fromJson(reader)
        // An explicit JSON null for action fails here, while an absent action only fails later,
        // when the object is built.
        1 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action",
            "action", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CompleteExternalTaskRequest(
        taskId = taskId,
        action = action ?: throw Util.missingProperty("action", "action", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CompleteExternalTaskRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taskId")
    nullableIntAdapter.toJson(writer, value.taskId)
    writer.name("action")
    stringAdapter.toJson(writer, value.action)
    writer.endObject()
  }
}
