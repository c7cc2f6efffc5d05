/*
 * Reads and writes BucketsResponse, whose context and count come from keys that begin with @ and
 * contain dots. Such keys cannot be Kotlin property names, so the names are given explicitly. The
 * value array is decoded element by element through a List<BucketValue> adapter obtained from
 * Moshi. All keys are optional, and unknown ones are skipped.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class BucketsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BucketsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("@odata.context",
      "@odata.count", "value")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "odataContext")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "count")

  /**
   * An empty JSON array gives an empty list, while a missing or null value key leaves the property
   * null.
   */
  private val nullableListOfBucketValueAdapter: JsonAdapter<List<BucketValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, BucketValue::class.java),
      emptySet(), "value")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("BucketsResponse").append(')') }

  /**
   * In toJson the parameter value is the whole response, and value.value is its item list.
   */
  override fun fromJson(reader: JsonReader): BucketsResponse {
    var odataContext: String? = null
    var count: Int? = null
    var value: List<BucketValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> odataContext = nullableStringAdapter.fromJson(reader)
        // count is taken as sent and is not checked against the size of the value list.
        1 -> count = nullableIntAdapter.fromJson(reader)
        2 -> value = nullableListOfBucketValueAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BucketsResponse(
        odataContext = odataContext,
        count = count,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: BucketsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("@odata.context")
    nullableStringAdapter.toJson(writer, value.odataContext)
    writer.name("@odata.count")
    nullableIntAdapter.toJson(writer, value.count)
    writer.name("value")
    nullableListOfBucketValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
