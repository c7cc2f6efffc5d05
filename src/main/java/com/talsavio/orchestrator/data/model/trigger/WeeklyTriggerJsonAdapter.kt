/*
 * Maps WeeklyTrigger to and from JSON. The weekdays list is required, and each of its elements
 * goes through the WeekdayTrigger adapter resolved by Moshi. atHour and atMinute are optional
 * integers. fromJson fails on a null or missing weekdays key but accepts anything else. toJson
 * writes all three keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class WeeklyTriggerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WeeklyTrigger>() {
  private val options: JsonReader.Options = JsonReader.Options.of("weekdays", "atHour", "atMinute")

  /**
   * Types.newParameterizedType builds the List<WeekdayTrigger> type, so Moshi supplies a list
   * adapter that delegates each element to the WeekdayTrigger adapter.
   */
  private val listOfWeekdayTriggerAdapter: JsonAdapter<List<WeekdayTrigger>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WeekdayTrigger::class.java), emptySet(),
      "weekdays")

  /**
   * atHour and atMinute share this adapter, and no range is checked; for example, 25 or -1 is
   * accepted as is.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "atHour")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("WeeklyTrigger").append(')')
  }

  public override fun fromJson(reader: JsonReader): WeeklyTrigger {
    var weekdays: List<WeekdayTrigger>? = null
    var atHour: Int? = null
    var atMinute: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "weekdays": null fails at once here, unlike the other fields, because the
        // constructor parameter is non-null.
        0 -> weekdays = listOfWeekdayTriggerAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("weekdays", "weekdays", reader)
        // Absent or null hour and minute values stay null.
        1 -> atHour = nullableIntAdapter.fromJson(reader)
        2 -> atMinute = nullableIntAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent weekdays key is reported only after the whole object has been read. For example,
    // {"atHour":9} throws, while {"weekdays":[],"atHour":9} gives WeeklyTrigger(emptyList(), 9,
    // null).
    return WeeklyTrigger(
        weekdays = weekdays ?: throw Util.missingProperty("weekdays", "weekdays", reader),
        atHour = atHour,
        atMinute = atMinute
    )
  }

  public override fun toJson(writer: JsonWriter, value: WeeklyTrigger?) {
    // A null WeeklyTrigger is rejected; a nullable value needs the adapter wrapped with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("weekdays")
    listOfWeekdayTriggerAdapter.toJson(writer, value.weekdays)
    writer.name("atHour")
    nullableIntAdapter.toJson(writer, value.atHour)
    writer.name("atMinute")
    nullableIntAdapter.toJson(writer, value.atMinute)
    writer.endObject()
  }
}
