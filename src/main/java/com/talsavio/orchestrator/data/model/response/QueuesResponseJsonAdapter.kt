/*
 * Converts QueuesResponse to and from JSON by delegating the "value" array to a Moshi list adapter
 * of QueueValue. fromJson ignores any other key. toJson throws on a null response and otherwise
 * writes one key.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.QueueValue

class QueuesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueuesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val nullableListOfQueueValueAdapter: JsonAdapter<List<QueueValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      QueueValue::class.java), emptySet(), "value")

  /**
   * 36 = 21 for "GeneratedJsonAdapter(" + 14 for "QueuesResponse" + 1 for ")".
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("QueuesResponse").append(')') }

  public override fun fromJson(reader: JsonReader): QueuesResponse {
    var value_: List<QueueValue>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array yields an empty list, while a missing key leaves value_ null.
        0 -> value_ = nullableListOfQueueValueAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QueuesResponse(
        value = value_,
    )
  }

  /**
   * The writer must be ready for a value, since the method opens its own object around the "value"
   * entry.
   */
  public override fun toJson(writer: JsonWriter, response: QueuesResponse?) {
    if (response == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableListOfQueueValueAdapter.toJson(writer, response.value)
    writer.endObject()
  }
}
