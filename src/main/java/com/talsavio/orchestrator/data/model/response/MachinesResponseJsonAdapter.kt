/*
 * Converts a MachinesResponse to and from a JSON object whose only recognised key is "value",
 * which holds a list of MachineValue. The key table and the list adapter are built once from the
 * supplied Moshi and shared by fromJson and toJson. Reading leaves the list null when the key is
 * absent or holds null, and skips unknown keys.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.MachineValue

public class MachinesResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MachinesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val nullableListOfMachineValueAdapter: JsonAdapter<List<MachineValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MachineValue::class.java),
      emptySet(), "value")

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("MachinesResponse").append(')') }

  public override fun fromJson(reader: JsonReader): MachinesResponse {
    // Stays null when "value" never appears, so a missing key raises no error here.
    var value__: List<MachineValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If "value" appears twice, the later list replaces the earlier one.
        0 -> value__ = nullableListOfMachineValueAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MachinesResponse(
        value = value__,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MachinesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    // A null list goes to the same adapter, so how it is written is left to that adapter and the
    // writer.
    nullableListOfMachineValueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
