/*
 * Maps TaskCommentsResponse to and from an OData-style object holding an @odata.count number and a
 * value array of comments. The list adapter is resolved through Moshi, so each element is read and
 * written by whatever adapter Moshi supplies for TaskCommentValue.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Adapter for [TaskCommentsResponse].
 */
public class TaskCommentsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TaskCommentsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("@odata.count", "value")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "count")

  /**
   * Types.newParameterizedType keeps the element type, which a plain List::class.java lookup would
   * lose to erasure.
   */
  private val nullableListOfTaskCommentValueAdapter: JsonAdapter<List<TaskCommentValue>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TaskCommentValue::class.java),
      emptySet(), "value")

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TaskCommentsResponse").append(')') }

  public override fun fromJson(reader: JsonReader): TaskCommentsResponse {
    var count: Int? = null
    var value: List<TaskCommentValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> count = nullableIntAdapter.fromJson(reader)
        // A JSON null array gives a null list, not an empty one, and an absent key does the same.
        1 -> value = nullableListOfTaskCommentValueAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields may be null, so a response without either key still parses.
    return TaskCommentsResponse(
        count = count,
        `value` = value
    )
  }

  public override fun toJson(writer: JsonWriter, response: TaskCommentsResponse?) {
    if (response == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("@odata.count")
    nullableIntAdapter.toJson(writer, response.count)
    writer.name("value")
    nullableListOfTaskCommentValueAdapter.toJson(writer, response.`value`)
    writer.endObject()
  }
}
