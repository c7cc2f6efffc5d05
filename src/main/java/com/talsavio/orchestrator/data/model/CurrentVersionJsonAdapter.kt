/*
 * Maps CurrentVersion to and from a JSON object keyed by the capitalized names from its @Json
 * annotations. Because every property is nullable, fromJson never fails over missing or null
 * fields, so {} yields four nulls. toJson writes all four names in declaration order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CurrentVersionJsonAdapter(moshi: Moshi) : JsonAdapter<CurrentVersion>() {
  private val options: JsonReader.Options = JsonReader.Options.of("CreationTime", "Id",
      "ReleaseId", "VersionNumber")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "creationTime")

  /**
   * Id and ReleaseId share this adapter, just as the string adapter above serves both CreationTime
   * and VersionNumber; the last argument names only the first property that uses it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * 36 is the exact length of the result: 21 for the prefix, 14 for CurrentVersion and one for the
   * parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CurrentVersion").append(')') }

  override fun fromJson(reader: JsonReader): CurrentVersion {
    var creationTime: String? = null
    var id: Int? = null
    var releaseId: Int? = null
    var versionNumber: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Names are matched case-sensitively against the option strings, so a key spelled id instead
      // of Id gets -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> creationTime = nullableStringAdapter.fromJson(reader)
        1 -> id = nullableIntAdapter.fromJson(reader)
        2 -> releaseId = nullableIntAdapter.fromJson(reader)
        3 -> versionNumber = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CurrentVersion(
        creationTime = creationTime,
        id = id,
        releaseId = releaseId,
        versionNumber = versionNumber
    )
  }

  override fun toJson(writer: JsonWriter, value: CurrentVersion?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("CreationTime")
    nullableStringAdapter.toJson(writer, value.creationTime)
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("ReleaseId")
    nullableIntAdapter.toJson(writer, value.releaseId)
    writer.name("VersionNumber")
    nullableStringAdapter.toJson(writer, value.versionNumber)
    writer.endObject()
  }
}
