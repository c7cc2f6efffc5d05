/*
 * Converts `TriggerValue` to and from a JSON object with the keys `JobId`, `TriggerType`,
 * `Status`, `ItemId`, `TriggerMessage` and `Id`. `fromJson` matches each key to its index in
 * `options`, hands the value to one of two shared adapters, and builds the object after the
 * closing brace. `toJson` writes all six keys in that fixed order. Keys missing from the input
 * stay null, and unknown keys are skipped.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TriggerValueJsonAdapter(moshi: Moshi) : JsonAdapter<TriggerValue>() {
  /**
   * The order matters because `selectName` returns a position in this list and the `when` branches
   * use those positions; for example, "Status" gives 2.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("JobId", "TriggerType", "Status",
      "ItemId", "TriggerMessage", "Id")

  /**
   * Uses the boxed `Int` type so that JSON null decodes to null instead of failing; `jobId`,
   * `itemId` and `id` all share it.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      setOf(), "jobId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      setOf(), "triggerType")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TriggerValue").append(')') }

  override fun fromJson(reader: JsonReader): TriggerValue {
    var jobId: Int? = null
    var triggerType: String? = null
    var status: String? = null
    var itemId: Int? = null
    var triggerMessage: String? = null
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Names must match exactly, so a key such as "jobId" in lower case returns -1 and is
      // skipped.
      when (reader.selectName(options)) {
        0 ->
          jobId = nullableIntAdapter.fromJson(reader)
        1 ->
          triggerType = nullableStringAdapter.fromJson(reader)
        2 ->
          status = nullableStringAdapter.fromJson(reader)
        3 ->
          itemId = nullableIntAdapter.fromJson(reader)
        4 ->
          triggerMessage = nullableStringAdapter.fromJson(reader)
        5 ->
          id = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, its later value wins because the local variable is overwritten.
    return TriggerValue(
        jobId = jobId,
        triggerType = triggerType,
        status = status,
        itemId = itemId,
        triggerMessage = triggerMessage,
        id = id
    )
  }

  override fun toJson(writer: JsonWriter, value: TriggerValue?) {
    // Null values need a `nullSafe` wrapper around this adapter, which rejects them itself.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each field is written even when it is null; whether a null pair appears in the output
    // depends on the writer's `serializeNulls` setting.
    writer.name("JobId")
    nullableIntAdapter.toJson(writer, value.jobId)
    writer.name("TriggerType")
    nullableStringAdapter.toJson(writer, value.triggerType)
    writer.name("Status")
    nullableStringAdapter.toJson(writer, value.status)
    writer.name("ItemId")
    nullableIntAdapter.toJson(writer, value.itemId)
    writer.name("TriggerMessage")
    nullableStringAdapter.toJson(writer, value.triggerMessage)
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
