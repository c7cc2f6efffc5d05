/*
 * Reads and writes CompleteFormRequest as a JSON object: fromJson fills three locals from
 * whichever names appear and skips unknown ones, and only data must be present and non-null, while
 * toJson always emits taskId, action and data in that order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CompleteFormRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CompleteFormRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("taskId", "action", "data")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "taskId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "action")

  /**
   * Map values are looked up as Object, so the Moshi instance's adapter for Object decides what
   * each nested value becomes; the default one, for example, turns numbers into Double.
   */
  private val mapOfStringAnyAdapter: JsonAdapter<Map<String, Any>> = moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "data")

  /**
   * 41 is the exact length of the result: 21 for the prefix, 19 for the type name and one for the
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CompleteFormRequest").append(')') }

  override fun fromJson(reader: JsonReader): CompleteFormRequest {
    var taskId: Int? = null
    var action: String? = null
    var data: Map<String, Any>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> taskId = nullableIntAdapter.fromJson(reader)
        // Unlike data, a missing or null action simply leaves null.
        1 -> action = nullableStringAdapter.fromJson(reader)
        2 -> data = mapOfStringAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data",
            "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CompleteFormRequest(
        taskId = taskId,
        action = action,
        data = data ?: throw Util.missingProperty("data", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CompleteFormRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taskId")
    nullableIntAdapter.toJson(writer, value.taskId)
    writer.name("action")
    nullableStringAdapter.toJson(writer, value.action)
    writer.name("data")
    mapOfStringAnyAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
