/*
 * Reads and writes RobotStatModel as JSON with the keys "robotType", "count" and "timestamp".
 * fromJson reads each known key with a shared nullable Int or String adapter and skips any other
 * key. It then calls the data class constructor directly, so a key missing from the input becomes
 * null. toJson writes all three keys in a fixed order and rejects a null model.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RobotStatModelJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<RobotStatModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("robotType", "count", "timestamp")

  private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "robotType")

  private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "timestamp")

  /**
   * 36 is the result's length: 21 characters of prefix, 14 of "RobotStatModel" and one
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("RobotStatModel").append(')')
      }

  override fun fromJson(reader: JsonReader): RobotStatModel {
    var robotType: Int? = null
    var count: Int? = null
    var timestamp: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Branch numbers are indices into options; a repeated key is read again, and the later value
      // wins.
      when (reader.selectName(options)) {
        0 -> robotType = nullableIntAdapter.fromJson(reader)
        1 -> count = nullableIntAdapter.fromJson(reader)
        2 -> timestamp = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RobotStatModel(
        robotType = robotType,
        count = count,
        timestamp = timestamp,
    )
  }

  override fun toJson(writer: JsonWriter, value_: RobotStatModel?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("robotType")
    nullableIntAdapter.toJson(writer, value_.robotType)
    writer.name("count")
    nullableIntAdapter.toJson(writer, value_.count)
    writer.name("timestamp")
    nullableStringAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }
}
