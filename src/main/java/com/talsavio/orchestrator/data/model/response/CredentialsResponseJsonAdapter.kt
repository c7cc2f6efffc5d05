/*
 * Reads and writes CredentialsResponse as a JSON object with one required "value" array, and hands
 * the array to Moshi's adapter for List<CredentialValue>. Reading fails when the key is missing or
 * holds null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CredentialsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CredentialsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val listOfCredentialValueAdapter: JsonAdapter<List<CredentialValue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CredentialValue::class.java),
      emptySet(), "value")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CredentialsResponse").append(')') }

  override fun fromJson(reader: JsonReader): CredentialsResponse {
    var value_: List<CredentialValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns 0 for "value" and -1 for any other key; if "value" appears twice, the
      // last one read wins.
      when (reader.selectName(options)) {
        0 -> {
          value_ = listOfCredentialValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
              "value", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A JSON null under "value" already failed inside the loop, so value_ is still null here only
    // when the key never appeared, and reading fails after the whole object is consumed.
    return CredentialsResponse(
        value = value_ ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  /**
   * The output always contains the "value" key, even for an empty list, which is written as [].
   */
  override fun toJson(writer: JsonWriter, value_: CredentialsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    listOfCredentialValueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
