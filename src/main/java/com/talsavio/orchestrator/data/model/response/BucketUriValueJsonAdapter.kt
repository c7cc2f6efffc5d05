/*
 * Reads and writes BucketUriValue as a JSON object with the keys Uri, Verb and Headers, each
 * optional. One string adapter serves both Uri and Verb. Headers go through a Moshi adapter for a
 * map of strings to string arrays. Missing keys and JSON nulls both leave the property null, and
 * unknown keys are skipped.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BucketUriValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BucketUriValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Uri", "Verb", "Headers")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "uri")

  /**
   * Headers such as {Accept: [a, b]} decode to a map whose values are Array<String>, not List.
   */
  private val nullableMapOfStringArrayOfStringAdapter:
      JsonAdapter<Map<String, Array<String>>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Types.arrayOf(String::class.java)), emptySet(), "headers")

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("BucketUriValue").append(')') }

  /**
   * Every property starts null, so a field never mentioned in the input stays null rather than
   * failing.
   */
  override fun fromJson(reader: JsonReader): BucketUriValue {
    var uri: String? = null
    var verb: String? = null
    var headers: Map<String, Array<String>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> uri = nullableStringAdapter.fromJson(reader)
        1 -> verb = nullableStringAdapter.fromJson(reader)
        2 -> headers = nullableMapOfStringArrayOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BucketUriValue(
        uri = uri,
        verb = verb,
        headers = headers
    )
  }

  /**
   * All three names are written every time, and a null property goes through the adapter as a JSON
   * null, which the writer may drop unless serializeNulls is enabled.
   */
  override fun toJson(writer: JsonWriter, value: BucketUriValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Uri")
    nullableStringAdapter.toJson(writer, value.uri)
    writer.name("Verb")
    nullableStringAdapter.toJson(writer, value.verb)
    writer.name("Headers")
    nullableMapOfStringArrayOfStringAdapter.toJson(writer, value.headers)
    writer.endObject()
  }
}
