/*
 * Maps BucketValue to a JSON object with the keys Id, Name and Identifier, written in that order.
 * fromJson scans names in any order, sends each matched key to an int or string adapter, and skips
 * the rest. It builds the object after endObject, and no key is required.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BucketValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BucketValue>() {
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name", "Identifier")

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null yields null instead of an
   * error.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("BucketValue").append(')') }

  override fun fromJson(reader: JsonReader): BucketValue {
    var id: Int? = null
    var name: String? = null
    var identifier: String? = null
    reader.beginObject()
    // A key repeated in the input overwrites the earlier value, so the last occurrence wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> identifier = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BucketValue(
        id = id,
        name = name,
        identifier = identifier
    )
  }

  /**
   * A null BucketValue itself is rejected, so wrap the adapter with nullSafe to allow it.
   */
  override fun toJson(writer: JsonWriter, value: BucketValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("Identifier")
    nullableStringAdapter.toJson(writer, value.identifier)
    writer.endObject()
  }
}
