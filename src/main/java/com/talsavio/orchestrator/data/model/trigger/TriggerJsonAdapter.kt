/*
 * Maps a Trigger to and from a JSON object using Moshi. Each of the seven known keys has its own
 * adapter, all obtained from the Moshi instance passed to the constructor. fromJson gathers values
 * into local variables while it scans the object and builds the Trigger only once the object is
 * closed. toJson writes every key in a fixed order through the same adapters.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class TriggerJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Trigger>() {
  /**
   * The position of each name in this list is the number that selectName returns in fromJson, so
   * adding or reordering a name means updating the matching when branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "minutely", "hourly",
      "daily", "weekly", "monthly", "advancedCronExpression")

  /**
   * The third argument only labels the property in Moshi error messages; the adapter itself
   * converts any boxed Int and accepts JSON null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "type")

  private val nullableMinutelyTriggerAdapter: JsonAdapter<MinutelyTrigger?> =
      moshi.adapter(MinutelyTrigger::class.java, emptySet(), "minutely")

  private val nullableHourlyTriggerAdapter: JsonAdapter<HourlyTrigger?> =
      moshi.adapter(HourlyTrigger::class.java, emptySet(), "hourly")

  private val nullableDailyTriggerAdapter: JsonAdapter<DailyTrigger?> =
      moshi.adapter(DailyTrigger::class.java, emptySet(), "daily")

  private val nullableWeeklyTriggerAdapter: JsonAdapter<WeeklyTrigger?> =
      moshi.adapter(WeeklyTrigger::class.java, emptySet(), "weekly")

  private val nullableMonthlyTriggerAdapter: JsonAdapter<MonthlyTrigger?> =
      moshi.adapter(MonthlyTrigger::class.java, emptySet(), "monthly")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "advancedCronExpression")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("Trigger").append(')')
  }

  /**
   * Every field starts as null and nothing here is required, so a missing key and an explicit JSON
   * null give the same result; if a key appears twice, the last value read wins.
   */
  public override fun fromJson(reader: JsonReader): Trigger {
    var type: Int? = null
    var minutely: MinutelyTrigger? = null
    var hourly: HourlyTrigger? = null
    var daily: DailyTrigger? = null
    var weekly: WeeklyTrigger? = null
    var monthly: MonthlyTrigger? = null
    var advancedCronExpression: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a name that is not in options, and that branch drops the entry
      // instead of failing.
      when (reader.selectName(options)) {
        0 -> type = nullableIntAdapter.fromJson(reader)
        1 -> minutely = nullableMinutelyTriggerAdapter.fromJson(reader)
        2 -> hourly = nullableHourlyTriggerAdapter.fromJson(reader)
        3 -> daily = nullableDailyTriggerAdapter.fromJson(reader)
        4 -> weekly = nullableWeeklyTriggerAdapter.fromJson(reader)
        5 -> monthly = nullableMonthlyTriggerAdapter.fromJson(reader)
        6 -> advancedCronExpression = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // An unmatched name is not consumed by selectName, so it must be skipped before
          // skipValue can discard its value, whether that value is a scalar, an object or an
          // array.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // This must run after the loop to consume the closing brace; the Trigger is built only once
    // the whole object has been read.
    reader.endObject()
    return Trigger(
        type = type,
        minutely = minutely,
        hourly = hourly,
        daily = daily,
        weekly = weekly,
        monthly = monthly,
        advancedCronExpression = advancedCronExpression
    )
  }

  public override fun toJson(writer: JsonWriter, value: Trigger?) {
    // A null Trigger is rejected outright; to serialize a nullable Trigger, callers wrap this
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this order, whatever order they had in the input.
    writer.beginObject()
    writer.name("type")
    nullableIntAdapter.toJson(writer, value.type)
    writer.name("minutely")
    nullableMinutelyTriggerAdapter.toJson(writer, value.minutely)
    writer.name("hourly")
    nullableHourlyTriggerAdapter.toJson(writer, value.hourly)
    writer.name("daily")
    nullableDailyTriggerAdapter.toJson(writer, value.daily)
    writer.name("weekly")
    nullableWeeklyTriggerAdapter.toJson(writer, value.weekly)
    writer.name("monthly")
    nullableMonthlyTriggerAdapter.toJson(writer, value.monthly)
    writer.name("advancedCronExpression")
    nullableStringAdapter.toJson(writer, value.advancedCronExpression)
    writer.endObject()
  }
}
