/*
 * Reads and writes MachineLicenseRuntimeResponse, an object carrying a single value array.
 * fromJson picks out the value key, decodes it through a Moshi list adapter for
 * MachineLicenseRuntimeValue and skips every other key. toJson writes the list back under the same
 * key.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.MachineLicenseRuntimeValue

class MachineLicenseRuntimeResponseJsonAdapter(moshi: Moshi) : JsonAdapter<MachineLicenseRuntimeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  /**
   * The parameterized List type makes Moshi resolve the element adapter for
   * MachineLicenseRuntimeValue. A JSON null array decodes to null.
   */
  private val nullableListOfMachineLicenseRuntimeValueAdapter: JsonAdapter<List<MachineLicenseRuntimeValue>?> =
      moshi.adapter<List<MachineLicenseRuntimeValue>?>(Types.newParameterizedType(List::class.java,
      MachineLicenseRuntimeValue::class.java), emptySet(), "value")

  override fun fromJson(reader: JsonReader): MachineLicenseRuntimeResponse {
    var value: List<MachineLicenseRuntimeValue>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated value key replaces the earlier list. Any other key falls to -1 and is skipped
      // along with its whole value.
      when (reader.selectName(options)) {
        0 -> {
          value = nullableListOfMachineLicenseRuntimeValueAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The field is not required, so an empty object yields a response with a null list.
    return MachineLicenseRuntimeResponse(
        value = value
    )
  }

  /**
   * Throws on a null response instead of writing JSON null. A non-null response with a null list
   * still goes through the list adapter.
   */
  override fun toJson(writer: JsonWriter, value: MachineLicenseRuntimeResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableListOfMachineLicenseRuntimeValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * 51 = 21 + 29 + 1 characters.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("MachineLicenseRuntimeResponse").append(')') }
}
