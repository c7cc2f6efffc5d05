/*
 * Reads and writes ReleaseResponse with two keys, "@odata.count" and "value", each going to its
 * own Moshi adapter. fromJson fills two locals in whatever order the keys arrive and builds the
 * response after the closing brace. toJson always writes count first, then value.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.ReleaseValue

class ReleaseResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReleaseResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

  /**
   * javaObjectType asks for boxed Integer, so this adapter can carry a missing or null count,
   * which a primitive int could not.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "count")

  private val nullableListOfReleaseValueAdapter: JsonAdapter<List<ReleaseValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ReleaseValue::class.java), emptySet(), "value")

  /**
   * 37 = 21 for "GeneratedJsonAdapter(" + 15 for "ReleaseResponse" + 1 for ")".
   */
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ReleaseResponse").append(')') }

  public override fun fromJson(reader: JsonReader): ReleaseResponse {
    var count: Int? = null
    var value_: List<ReleaseValue>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The JSON key "@odata.count" lands in the Kotlin property count, following the @Json
        // rename on the model.
        0 -> count = nullableIntAdapter.fromJson(reader)
        1 -> value_ = nullableListOfReleaseValueAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys such as "@odata.context" are not in the options table and are therefore dropped
          // here.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReleaseResponse(
        count = count,
        value = value_,
    )
  }

  public override fun toJson(writer: JsonWriter, response: ReleaseResponse?) {
    if (response == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // The renamed JSON key is written, not the property name, so output round-trips through
    // fromJson.
    writer.name("@odata.count")
    nullableIntAdapter.toJson(writer, response.count)
    writer.name("value")
    nullableListOfReleaseValueAdapter.toJson(writer, response.value)
    writer.endObject()
  }
}
