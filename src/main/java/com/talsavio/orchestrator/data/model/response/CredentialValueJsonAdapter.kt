/*
 * Converts CredentialValue to and from a JSON object keyed Id, Name and Type. Reading loops over
 * the object's names and routes Id to a boxed-int adapter and the two strings to a shared string
 * adapter. It skips unknown keys and then constructs the value. Writing emits the three keys in a
 * fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CredentialValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CredentialValue>() {
  /**
   * Matching is exact and case-sensitive, so a lowercase key such as id or type falls to the -1
   * branch and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Id", "Name", "Type")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "name")

  /**
   * The capacity of 37 equals the length of the resulting text: 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CredentialValue").append(')') }

  override fun fromJson(reader: JsonReader): CredentialValue {
    var id: Int? = null
    var name: String? = null
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = nullableIntAdapter.fromJson(reader)
        1 -> name = nullableStringAdapter.fromJson(reader)
        2 -> type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CredentialValue(
        id = id,
        name = name,
        type = type
    )
  }

  override fun toJson(writer: JsonWriter, value: CredentialValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("Type")
    nullableStringAdapter.toJson(writer, value.type)
    writer.endObject()
  }
}
