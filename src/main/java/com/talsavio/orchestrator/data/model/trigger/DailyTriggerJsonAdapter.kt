/*
 * Reads and writes a DailyTrigger as a JSON object with atHour and atMinute. fromJson starts both
 * values at null and sets one only when its key appears, so {"atHour": 9} gives atMinute null. If
 * a key is repeated, the last value wins.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi-generated JSON adapter for [DailyTrigger].
 *
 * Notes:
 * - Generated adapter that maps a daily trigger's hour/minute fields.
 */
class DailyTriggerJsonAdapter(moshi: Moshi) : JsonAdapter<DailyTrigger>()  {
  /**
   * Index 0 is atHour and index 1 is atMinute, matching the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("atHour", "atMinute")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "atHour")

  /**
   * The capacity 34 is the exact output length: 21 characters of prefix, 12 for the name and 1 for
   * the parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("DailyTrigger").append(')')
  }

  override fun fromJson(reader: JsonReader): DailyTrigger {
      var atHour: Int? = null
      var atMinute: Int? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              0 -> atHour = this.nullableIntAdapter.fromJson(reader)
              1 -> atMinute = this.nullableIntAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  // Skipping both the name and the value keeps the reader on the next key, so
                  // unknown keys never fail parsing.
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return DailyTrigger(
          atHour = atHour,
          atMinute = atMinute
      )
  }

  override fun toJson(writer: JsonWriter, trigger: DailyTrigger?) {
      if (trigger == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("atHour")
      this.nullableIntAdapter.toJson(writer, trigger.atHour)
      writer.name("atMinute")
      this.nullableIntAdapter.toJson(writer, trigger.atMinute)
      writer.endObject()
  }
}
