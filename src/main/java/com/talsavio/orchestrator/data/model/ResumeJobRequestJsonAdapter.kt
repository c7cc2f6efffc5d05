/*
 * Reads and writes ResumeJobRequest as a JSON object with the single key "jobKey", skipping any
 * other keys on input.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ResumeJobRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ResumeJobRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("jobKey")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "jobKey")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ResumeJobRequest").append(')')
  }

  /**
   * jobKey has no default, so no mask is needed and the plain constructor is used. A missing or
   * null jobKey both yield null, and a repeated key keeps the last value.
   */
  override fun fromJson(reader: JsonReader): ResumeJobRequest {
    var jobKey: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> jobKey = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ResumeJobRequest(
      jobKey = jobKey
    )
  }

  /**
   * The jobKey name is always written; a null value is kept or dropped according to the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: ResumeJobRequest?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("jobKey")
    nullableStringAdapter.toJson(writer, value.jobKey)
    writer.endObject()
  }
}
