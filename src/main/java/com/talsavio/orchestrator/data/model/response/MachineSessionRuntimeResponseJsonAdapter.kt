/*
 * Maps MachineSessionRuntimeResponse to a JSON object with an @odata.count number and a value
 * array of MachineSessionRuntimeValue. fromJson walks the keys once: index 0 goes to the boxed Int
 * adapter, index 1 goes to the list adapter, and everything else is skipped. toJson writes both
 * keys in that same order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.MachineSessionRuntimeValue

class MachineSessionRuntimeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MachineSessionRuntimeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

  /**
   * The boxed Int type lets a JSON null count decode to null instead of failing.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "count")

  /**
   * The parameterized List type makes Moshi look up the element adapter for
   * MachineSessionRuntimeValue.
   */
  private val nullableListOfMachineSessionRuntimeValueAdapter: JsonAdapter<List<MachineSessionRuntimeValue>?> =
      moshi.adapter<List<MachineSessionRuntimeValue>?>(Types.newParameterizedType(List::class.java,
      MachineSessionRuntimeValue::class.java), emptySet(), "value")

  override fun fromJson(reader: JsonReader): MachineSessionRuntimeResponse {
    var count: Int? = null
    var value: List<MachineSessionRuntimeValue>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Count and list are decoded independently: either may be absent, null or repeated, and a
      // repeated key keeps its last value. Nothing compares the count with the list size.
      when (reader.selectName(options)) {
        0 -> {
          count = nullableIntAdapter.fromJson(reader)
        }
        1 -> {
          value = nullableListOfMachineSessionRuntimeValueAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name has not been consumed when selectName returns -1, so both the name and its
          // value are skipped here.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No field is required, so an empty object yields a response with both fields null.
    return MachineSessionRuntimeResponse(
        count = count,
        value = value
    )
  }

  /**
   * A null response throws rather than being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value: MachineSessionRuntimeResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("@odata.count")
    nullableIntAdapter.toJson(writer, value.count)
    writer.name("value")
    nullableListOfMachineSessionRuntimeValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * 51 = 21 + 29 + 1 characters.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("MachineSessionRuntimeResponse").append(')') }
}
