/*
 * Converts LanguageValue to and from JSON with Moshi, sharing one nullable string adapter between
 * both text fields and one nullable boolean adapter between both flags. fromJson accepts keys in
 * any order, skips unknown ones and leaves unseen fields null, so no input key is required. toJson
 * writes all four keys in declaration order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LanguageValueJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LanguageValue>() {
  /**
   * The position of each name sets the index matched in fromJson, so any reordering here must be
   * mirrored in the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("DisplayName", "IsDefault",
      "IsDisabled", "Name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "displayName")

  /**
   * The boxed Boolean type is requested so that a JSON null can come back as null rather than as a
   * primitive value.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isDefault")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LanguageValue").append(')')
  }

  override fun fromJson(reader: JsonReader): LanguageValue {
    var displayName: String? = null
    var isDefault: Boolean? = null
    var isDisabled: Boolean? = null
    var name: String? = null
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> displayName = nullableStringAdapter.fromJson(reader)
        1 -> isDefault = nullableBooleanAdapter.fromJson(reader)
        2 -> isDisabled = nullableBooleanAdapter.fromJson(reader)
        3 -> name = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LanguageValue(
        displayName = displayName,
        isDefault = isDefault,
        isDisabled = isDisabled,
        name = name
    )
  }

  override fun toJson(writer: JsonWriter, value: LanguageValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("DisplayName")
    nullableStringAdapter.toJson(writer, value.displayName)
    writer.name("IsDefault")
    nullableBooleanAdapter.toJson(writer, value.isDefault)
    writer.name("IsDisabled")
    nullableBooleanAdapter.toJson(writer, value.isDisabled)
    writer.name("Name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
