/*
 * Converts DeleteActionResponse to and from a JSON object whose required "value" array holds
 * DeleteActionValue items or nulls. The list itself must be present and non-null, and unknown keys
 * are skipped.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DeleteActionResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DeleteActionResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("value")

  /**
   * The element type given to Types is DeleteActionValue, so a null inside the array becomes a
   * null list item instead of an error.
   */
  private val listOfNullableDeleteActionValueAdapter:
      JsonAdapter<List<DeleteActionValue?>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DeleteActionValue::class.java),
      emptySet(), "value")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DeleteActionResponse").append(')') }

  override fun fromJson(reader: JsonReader): DeleteActionResponse {
    var value_: List<DeleteActionValue?>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for "value" fails right away; an empty array [] is accepted and gives
        // an empty list.
        0 -> {
          value_ = listOfNullableDeleteActionValueAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("value_", "value", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // value_ is still null here only when the key never appeared, as in {}.
    return DeleteActionResponse(
        value = value_ ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DeleteActionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    listOfNullableDeleteActionValueAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
