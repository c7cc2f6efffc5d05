/*
 * Maps CrpaAuthorityResponse to and from a JSON object with a single "authority" string, which may
 * be missing or null. Other keys are skipped when reading.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CrpaAuthorityResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CrpaAuthorityResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("authority")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "authority")

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CrpaAuthorityResponse").append(')') }

  /**
   * There is no missing-property check: authority stays null unless the key is present, so both {}
   * and {"authority":null} give authority = null.
   */
  override fun fromJson(reader: JsonReader): CrpaAuthorityResponse {
    var authority: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          authority = nullableStringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CrpaAuthorityResponse(
        authority = authority
    )
  }

  /**
   * The authority name is always written, and a null authority is passed to the string adapter as
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: CrpaAuthorityResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authority")
    nullableStringAdapter.toJson(writer, value_.authority)
    writer.endObject()
  }
}
