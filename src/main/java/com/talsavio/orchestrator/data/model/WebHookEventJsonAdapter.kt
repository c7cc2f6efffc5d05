/*
 * Reads and writes WebHookEvent as a JSON object holding one key, "EventType", whose value passes
 * through a Moshi-supplied nullable String adapter. Keys match by exact, case-sensitive name, and
 * writing emits the same key that reading looks for.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WebHookEventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebHookEvent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("EventType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "eventType")

  /**
   * Capacity 34 is the exact output length: 21 prefix characters, 12 for the type name and one
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WebHookEvent").append(')') }

  override fun fromJson(reader: JsonReader): WebHookEvent {
    var eventType: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key spelled "eventType" returns -1 and is skipped, leaving the property null; a repeated
      // "EventType" overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> eventType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebHookEvent(
        eventType = eventType
    )
  }

  override fun toJson(writer: JsonWriter, value: WebHookEvent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("EventType")
    nullableStringAdapter.toJson(writer, value.eventType)
    writer.endObject()
  }
}
