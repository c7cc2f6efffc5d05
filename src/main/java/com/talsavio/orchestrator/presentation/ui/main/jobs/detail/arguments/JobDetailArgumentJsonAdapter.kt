/*
 * Reads and writes a JobDetailArgument as a JSON object with "key" and "value" fields. The key
 * goes through Moshi's String adapter and the value through its Any adapter.
 */
package com.talsavio.orchestrator.presentation.ui.main.jobs.detail.arguments

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class JobDetailArgumentJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JobDetailArgument>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "value")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "key")

  /**
   * Moshi reads the value as a String, Double, Boolean, List, Map or null, depending on the JSON
   * token.
   */
  private val anyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "value")

  override fun fromJson(reader: JsonReader): JobDetailArgument {
    var key: String? = null
    var value: Any? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the field's index in options. 0 means "key", 1 means "value", and -1
      // means any other name, which is skipped together with its value.
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader)
        1 -> value = anyAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Neither field is required, so {} yields JobDetailArgument(null, null).
    return JobDetailArgument(
        key = key,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: JobDetailArgument?) {
    // A null top-level argument is rejected; writing one needs the nullSafe() wrapper.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("value")
    anyAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("JobDetailArgument").append(')')
  }
}
