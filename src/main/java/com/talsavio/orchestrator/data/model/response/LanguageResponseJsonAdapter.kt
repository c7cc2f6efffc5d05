/*
 * Reads and writes LanguageResponse with Moshi, passing the "Items" array to a list adapter for
 * LanguageValue elements. Because items is non-null, reading fails when the key is absent or holds
 * null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class LanguageResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LanguageResponse>() {
  /**
   * With only one known key, selectName returns 0 for "Items" and -1 for any other name, which is
   * then skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Items")

  private val listOfLanguageValueAdapter: JsonAdapter<List<LanguageValue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LanguageValue::class.java),
      emptySet(), "items")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LanguageResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): LanguageResponse {
    var items: List<LanguageValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for "Items" throws here, and the error names both the Kotlin property
        // and the JSON key.
        0 -> items = listOfLanguageValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "Items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LanguageResponse(
        items = items ?: throw Util.missingProperty("items", "Items", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LanguageResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Items")
    listOfLanguageValueAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
