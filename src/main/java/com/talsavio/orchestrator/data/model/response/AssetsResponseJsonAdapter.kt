/*
 * Converts AssetsResponse to and from a JSON object holding the "@odata.count" total and the
 * "value" asset list. Each part is delegated to an adapter Moshi supplies for its type.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.AssetValue

class AssetsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AssetsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "count")

  /**
   * The list adapter decodes each element with the AssetValue adapter. JSON null yields a null
   * list rather than an empty one.
   */
  private val nullableListOfAssetValueAdapter: JsonAdapter<List<AssetValue>?> =
      moshi.adapter<List<AssetValue>?>(Types.newParameterizedType(List::class.java, AssetValue::class.java),
      emptySet(), "value")

  /**
   * Absent keys leave their field null, and a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): AssetsResponse {
    var count: Int? = null
    var value_: List<AssetValue>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          count = nullableIntAdapter.fromJson(reader)
        }
        1 -> {
          value_ = nullableListOfAssetValueAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AssetsResponse(
        count = count,
        value = value_
    )
  }

  override fun toJson(writer: JsonWriter, value: AssetsResponse?) {
    // A null AssetsResponse cannot be written here; wrap the adapter with nullSafe() to emit JSON
    // null instead.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("@odata.count")
    nullableIntAdapter.toJson(writer, value.count)
    writer.name("value")
    nullableListOfAssetValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }

  /**
   * Returns the fixed label GeneratedJsonAdapter(AssetsResponse); the capacity 36 equals its
   * length, 21 + 14 + 1 characters.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("AssetsResponse").append(')') }
}
