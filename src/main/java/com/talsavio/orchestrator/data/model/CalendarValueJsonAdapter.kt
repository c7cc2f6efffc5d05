/*
 * Reads and writes CalendarValue as a JSON object with the keys "Id", "Name" and "TimeZoneId".
 * fromJson finds each key's index in the options table, decodes Id with an Int adapter and both
 * strings with one shared String adapter, and skips unknown keys. It then calls the constructor
 * directly, so a missing key becomes null. toJson writes the three keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CalendarValueJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CalendarValue>() {
  /**
   * Index order here must match the branch numbers in fromJson.
   */
  @Suppress("SyntheticAccessor")
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name", "TimeZoneId")

  @Suppress("SyntheticAccessor")
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  @Suppress("SyntheticAccessor")
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("CalendarValue").append(')') }

  override fun fromJson(reader: JsonReader): CalendarValue {
    reader.beginObject()
    var id: Int? = null
    var name: String? = null
    var timeZoneId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> timeZoneId = nullableStringAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return CalendarValue(
      id = id,
      name = name,
      timeZoneId = timeZoneId,
    )
  }

  override fun toJson(writer: JsonWriter, value: CalendarValue?) {
    // A null value is rejected, so nullable writes need nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("TimeZoneId")
    nullableStringAdapter.toJson(writer, value.timeZoneId)
    writer.endObject()
  }
}
