/*
 * Maps WeekdayTrigger to and from a JSON object with three optional string keys. A single string
 * adapter reads and writes all of them. Unknown keys are skipped, and missing keys become null.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class WeekdayTriggerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WeekdayTrigger>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "weekly", "monthly")

  /**
   * One adapter serves id, weekly and monthly alike; the "id" label only affects error messages.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("WeekdayTrigger").append(')')
  }

  /**
   * A missing key or a JSON null leaves the field null, so an empty object {} yields
   * WeekdayTrigger(null, null, null).
   */
  public override fun fromJson(reader: JsonReader): WeekdayTrigger {
    var id: String? = null
    var weekly: String? = null
    var monthly: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableStringAdapter.fromJson(reader)
        1 -> weekly = nullableStringAdapter.fromJson(reader)
        2 -> monthly = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // The unmatched name has to be skipped before its value, because selectName leaves it
          // unread.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WeekdayTrigger(
        id = id,
        weekly = weekly,
        monthly = monthly
    )
  }

  public override fun toJson(writer: JsonWriter, value: WeekdayTrigger?) {
    // A null WeekdayTrigger cannot be written directly; wrap the adapter with nullSafe() to allow
    // null output.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    nullableStringAdapter.toJson(writer, value.id)
    writer.name("weekly")
    nullableStringAdapter.toJson(writer, value.weekly)
    writer.name("monthly")
    nullableStringAdapter.toJson(writer, value.monthly)
    writer.endObject()
  }
}
