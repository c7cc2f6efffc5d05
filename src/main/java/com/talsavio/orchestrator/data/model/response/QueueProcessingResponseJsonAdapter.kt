/*
 * Reads and writes QueueProcessingResponse as a one-key JSON object and leaves each record's
 * conversion to the element-typed list adapter Moshi supplies. fromJson walks keys until the
 * object ends, then builds the response. toJson mirrors that with a single "value" entry.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.QueueProcessingRecord

class QueueProcessingResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<QueueProcessingResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val nullableListOfQueueProcessingRecordAdapter: JsonAdapter<List<QueueProcessingRecord>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      QueueProcessingRecord::class.java), emptySet(), "value")

  /**
   * 45 = 21 for "GeneratedJsonAdapter(" + 23 for "QueueProcessingResponse" + 1 for ")".
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("QueueProcessingResponse").append(')') }

  public override fun fromJson(reader: JsonReader): QueueProcessingResponse {
    var value_: List<QueueProcessingRecord>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> value_ = nullableListOfQueueProcessingRecordAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key's whole value is skipped, nested objects included, so the loop resumes
          // at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return QueueProcessingResponse(
        value = value_,
    )
  }

  public override fun toJson(writer: JsonWriter, response: QueueProcessingResponse?) {
    if (response == null) {
      // A null response is rejected; only a nullSafe-wrapped adapter lets a null pass through to
      // the writer.
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The name is written even when the list is null; whether that null appears depends on the
    // writer's serializeNulls setting.
    writer.name("value")
    nullableListOfQueueProcessingRecordAdapter.toJson(writer, response.value)
    writer.endObject()
  }
}
