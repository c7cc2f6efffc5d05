/*
 * Converts RobotId to and from a JSON object with a single Id number, handing the number itself to
 * Moshi's Long adapter.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RobotIdJsonAdapter(moshi: Moshi) : JsonAdapter<RobotId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("RobotId").append(')')
  }

  public override fun fromJson(reader: JsonReader): RobotId {
    var robotId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is the Id key. Any other key gives -1, and that key is skipped along with its
      // value. If Id appears twice, the last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit null for Id throws at once rather than being treated as missing.
          robotId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "Id", reader)
        }
      }
    }
    reader.endObject()
    // A missing Id key throws only here, after the whole object has been consumed.
    return RobotId(
        id = robotId ?: throw Util.missingProperty("id", "Id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: RobotId?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    longAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
