/*
 * Converts TaskSubmissionData to and from a JSON object with the keys data, metadata, state and
 * saved. Three field adapters are built once from the given Moshi and used in both directions.
 * fromJson matches keys through the options table and fills locals that start at null, so any
 * absent key stays null. toJson writes all four keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model.tasks

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi-generated JSON adapter for [TaskSubmissionData].
 */
class TaskSubmissionDataJsonAdapter(moshi: Moshi) : JsonAdapter<TaskSubmissionData>()  {
  /**
   * selectName returns a key's position in this list, so the order data, metadata, state, saved
   * must match the 0 to 3 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("data", "metadata",
      "state", "saved")

  /**
   * One adapter serves both map fields. Values come back as Moshi's standard types, so {"n": 3}
   * becomes n mapped to 3.0 as a Double.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java,
      Any::class.java), emptySet(), "data")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "state")

  /**
   * javaObjectType asks for the boxed Boolean, so a JSON null can be read and written for saved.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "saved")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("TaskSubmissionData").append(')')
  }

  override fun fromJson(reader: JsonReader): TaskSubmissionData {
      var data: Map<String, Any>? = null
      var metadata: Map<String, Any>? = null
      var state: String? = null
      var saved: Boolean? = null

      reader.beginObject()
      while (reader.hasNext()) {
          when (reader.selectName(this.options)) {
              0 -> data = this.nullableMapOfStringAnyAdapter.fromJson(reader)
              1 -> metadata = this.nullableMapOfStringAnyAdapter.fromJson(reader)
              2 -> state = this.nullableStringAdapter.fromJson(reader)
              3 -> saved = this.nullableBooleanAdapter.fromJson(reader)
              -1 -> {
                  // Unknown name, skip it.
                  reader.skipName()
                  reader.skipValue()
              }
          }
      }
      reader.endObject()
      return TaskSubmissionData(
          data = data,
          metadata = metadata,
          state = state,
          saved = saved
      )
  }

  override fun toJson(writer: JsonWriter, data: TaskSubmissionData?) {
      // Null is refused here; a caller that needs to write null wraps this adapter with
      // nullSafe().
      if (data == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("data")
      this.nullableMapOfStringAnyAdapter.toJson(writer, data.data)
      writer.name("metadata")
      this.nullableMapOfStringAnyAdapter.toJson(writer, data.metadata)
      writer.name("state")
      this.nullableStringAdapter.toJson(writer, data.state)
      writer.name("saved")
      this.nullableBooleanAdapter.toJson(writer, data.saved)
      writer.endObject()
  }
}
