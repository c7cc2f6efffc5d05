/*
 * Converts WebHooksResponse to and from a JSON object whose only recognised key is "value", which
 * holds an array of WebHookValue objects. Each array element is parsed by the adapter Moshi
 * provides for WebHookValue, so this class only unwraps the outer object.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WebHooksResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<WebHooksResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  private val nullableListOfWebHookValueAdapter: JsonAdapter<List<WebHookValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WebHookValue::class.java),
      emptySet(), "value")

  /**
   * Capacity 38: 21 prefix characters, 16 for the type name and one parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("WebHooksResponse").append(')') }

  override fun fromJson(reader: JsonReader): WebHooksResponse {
    var value: List<WebHookValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A missing "value" key leaves the list null, which differs from an empty array, which
        // yields an empty list.
        0 -> value = nullableListOfWebHookValueAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WebHooksResponse(
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: WebHooksResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    nullableListOfWebHookValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
