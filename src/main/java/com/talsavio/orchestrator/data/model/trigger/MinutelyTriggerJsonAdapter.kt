/*
 * Reads and writes a MinutelyTrigger as a JSON object whose only recognized key is atMinute.
 * fromJson returns atMinute as null for an empty object, or for one holding only unknown keys,
 * because those keys are skipped. toJson writes the single key.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi-generated JSON adapter for [MinutelyTrigger].
 */
class MinutelyTriggerJsonAdapter(moshi: Moshi) : JsonAdapter<MinutelyTrigger>()  {
  /**
   * With one option, selectName yields 0 for atMinute and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("atMinute")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "atMinute")

  /**
   * 37 is the exact output length: 21 prefix characters, 15 for the name and one parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("MinutelyTrigger").append(')')
  }

  override fun fromJson(reader: JsonReader): MinutelyTrigger {
      var atMinute: Int? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              0 -> atMinute = this.nullableIntAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return MinutelyTrigger(
          atMinute = atMinute
      )
  }

  override fun toJson(writer: JsonWriter, trigger: MinutelyTrigger?) {
      if (trigger == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("atMinute")
      this.nullableIntAdapter.toJson(writer, trigger.atMinute)
      writer.endObject()
  }
}
