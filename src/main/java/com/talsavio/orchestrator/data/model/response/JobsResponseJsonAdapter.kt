/*
 * Converts JobsResponse to and from JSON with Moshi, handing the count and the JobsValue list to
 * adapters obtained from the supplied Moshi instance. Reading walks the object once, matching each
 * key by its index in options, and builds the response only after endObject. Writing always emits
 * both keys, in a fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.talsavio.orchestrator.data.model.JobsValue

class JobsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<JobsResponse>() {
  /**
   * The index of each name here drives the when in fromJson: 0 is the count and 1 is the list, so
   * reordering this list requires changing those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "count")

  private val nullableListOfJobsValueAdapter: JsonAdapter<List<JobsValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, JobsValue::class.java),
      emptySet(), "value")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("JobsResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): JobsResponse {
    var count: Int? = null
    var value: List<JobsValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = nullableIntAdapter.fromJson(reader)
        1 -> value = nullableListOfJobsValueAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that is missing or holds null leaves its field null rather than failing, so an empty
    // object {} yields JobsResponse(count = null, value = null).
    return JobsResponse(
        count = count,
        value = value
    )
  }

  override fun toJson(writer: JsonWriter, value: JobsResponse?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("@odata.count")
    nullableIntAdapter.toJson(writer, value.count)
    writer.name("value")
    nullableListOfJobsValueAdapter.toJson(writer, value.value)
    writer.endObject()
  }
}
