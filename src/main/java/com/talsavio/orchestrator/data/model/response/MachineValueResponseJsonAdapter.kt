/*
 * Converts MachineValueResponse to and from JSON: an @odata.count integer plus a value array,
 * decoded element by element through the adapter Moshi supplies for MachineValue. Keys are matched
 * against a two-name table, unknown keys are skipped, and any key not seen stays null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.MachineValue

class MachineValueResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MachineValueResponse>() {
  /**
   * Order matters: index 0 fills count and index 1 fills value in the when inside fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

  /**
   * The boxed Int type lets a JSON null count decode to null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "count")

  private val nullableListOfMachineValueAdapter: JsonAdapter<List<MachineValue>?> =
      moshi.adapter<List<MachineValue>?>(Types.newParameterizedType(List::class.java,
      MachineValue::class.java), emptySet(), "value")

  override fun fromJson(reader: JsonReader): MachineValueResponse {
    var count: Int? = null
    var value: List<MachineValue>? = null

    // beginObject throws if the JSON at this position is not an object, including a top-level
    // null. This adapter does not accept null input.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          count = nullableIntAdapter.fromJson(reader)
        }
        1 -> {
          value = nullableListOfMachineValueAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // endObject consumes the closing brace once hasNext reports no more names.
    reader.endObject()
    // No field is required, so an empty object yields a response with both fields null.
    return MachineValueResponse(
        count = count,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: MachineValueResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("@odata.count")
    nullableIntAdapter.toJson(writer, value.count)
    writer.name("value")
    nullableListOfMachineValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * 42 = 21 + 20 + 1 characters.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("MachineValueResponse").append(')') }
}
