/*
 * Reads and writes an HourlyTrigger as a JSON object with frequencyInHours and atMinute. Both
 * fields share one nullable Int adapter. fromJson leaves a field null when its key is absent, and
 * toJson writes both names in a fixed order.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HourlyTriggerJsonAdapter(moshi: Moshi) : JsonAdapter<HourlyTrigger>()  {
  private val options: JsonReader.Options = JsonReader.Options.of("frequencyInHours",
      "atMinute")

  /**
   * The boxed Int from javaObjectType lets a JSON null map to a null field. A non-integer number
   * such as 1.5 makes this adapter throw.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "frequencyInHours")

  /**
   * 35 matches the output length: a 21-character prefix, a 13-character name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("HourlyTrigger").append(')')
  }

  override fun fromJson(reader: JsonReader): HourlyTrigger {
      var frequencyInHours: Int? = null
      var atMinute: Int? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              0 -> frequencyInHours = this.nullableIntAdapter.fromJson(reader)
              1 -> atMinute = this.nullableIntAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return HourlyTrigger(
          frequencyInHours = frequencyInHours,
          atMinute = atMinute
      )
  }

  override fun toJson(writer: JsonWriter, trigger: HourlyTrigger?) {
      // Null is refused here; a caller that needs null wraps this adapter with nullSafe().
      if (trigger == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("frequencyInHours")
      this.nullableIntAdapter.toJson(writer, trigger.frequencyInHours)
      writer.name("atMinute")
      this.nullableIntAdapter.toJson(writer, trigger.atMinute)
      writer.endObject()
  }
}
