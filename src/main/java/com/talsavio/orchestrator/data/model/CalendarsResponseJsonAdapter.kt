/*
 * Reads and writes CalendarsResponse, mapping the "@odata.count" key to count and "value" to the
 * list of calendars. fromJson matches keys by index and skips unknown ones. It delegates the list
 * to a Moshi adapter for List<CalendarValue>, which decodes each element as a CalendarValue.
 * Absent keys become null through the plain constructor. toJson writes count first and then the
 * list.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class CalendarsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CalendarsResponse>() {
  @Suppress("SyntheticAccessor")
  private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

  @Suppress("SyntheticAccessor")
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "count")

  @Suppress("SyntheticAccessor")
  private val nullableListOfCalendarValueAdapter: JsonAdapter<List<CalendarValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CalendarValue::class.java),
          emptySet(), "value")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("CalendarsResponse").append(')') }

  override fun fromJson(reader: JsonReader): CalendarsResponse {
    reader.beginObject()
    var count: Int? = null
    var value: List<CalendarValue>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys, including any other OData annotations, are skipped with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> count = nullableIntAdapter.fromJson(reader)
        1 -> value = nullableListOfCalendarValueAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The constructor declares no defaults, so each missing key is passed as null.
    return CalendarsResponse(
      count = count,
      value = value,
    )
  }

  override fun toJson(writer: JsonWriter, value: CalendarsResponse?) {
    // A null response is rejected; wrap the adapter with nullSafe() to write null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("@odata.count")
    nullableIntAdapter.toJson(writer, value.count)
    writer.name("value")
    nullableListOfCalendarValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
