/*
 * Converts TaskCommentValue to and from a JSON object with capitalised keys such as CreationTime
 * and TaskId. Three delegate adapters are built once from the given Moshi instance and handle the
 * String, nested TaskUserValue and Int fields, and both fromJson and toJson route each property
 * through them. Reading accepts keys in any order and leaves any missing property null. Writing
 * names all nine keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Adapter for [TaskCommentValue].
 */
public class TaskCommentValueJsonAdapter(moshi: Moshi) : JsonAdapter<TaskCommentValue>() {
  /**
   * The position of each key here is the index selectName returns, so the when branches in
   * fromJson must stay aligned with it: inserting a key in the middle shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("CreationTime", "CreatorUser",
      "CreatorUserId", "Id", "Key", "OrganizationUnitId", "TaskId", "TenantId", "Text")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "creationTime")

  private val nullableTaskUserValueAdapter: JsonAdapter<TaskUserValue?> =
      moshi.adapter(TaskUserValue::class.java, emptySet(), "creatorUser")

  /**
   * One boxed Int adapter serves all six Int properties, so a JSON null comes back as null rather
   * than 0; the trailing name only labels the first of them.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "creatorUserId")

  /**
   * Capacity 38 is exactly the length of the built text: 21 for the prefix, 16 for the class name
   * and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("TaskCommentValue").append(')') }

  public override fun fromJson(reader: JsonReader): TaskCommentValue {
    var creationTime: String? = null
    var creatorUser: TaskUserValue? = null
    var creatorUserId: Int? = null
    var id: Int? = null
    var key: String? = null
    var organizationUnitId: Int? = null
    var taskId: Int? = null
    var tenantId: Int? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // When a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> creationTime = nullableStringAdapter.fromJson(reader)
        1 -> creatorUser = nullableTaskUserValueAdapter.fromJson(reader)
        2 -> creatorUserId = nullableIntAdapter.fromJson(reader)
        3 -> id = nullableIntAdapter.fromJson(reader)
        4 -> key = nullableStringAdapter.fromJson(reader)
        5 -> organizationUnitId = nullableIntAdapter.fromJson(reader)
        6 -> taskId = nullableIntAdapter.fromJson(reader)
        7 -> tenantId = nullableIntAdapter.fromJson(reader)
        8 -> text = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // selectName leaves an unmatched name unconsumed, so it has to be skipped before its
          // value; unknown keys are therefore ignored instead of failing the parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // No key is required, because TaskCommentValue is built directly from whatever was read: an
    // empty object {} yields an instance with all nine fields null.
    return TaskCommentValue(
        creationTime = creationTime,
        creatorUser = creatorUser,
        creatorUserId = creatorUserId,
        id = id,
        key = key,
        organizationUnitId = organizationUnitId,
        taskId = taskId,
        tenantId = tenantId,
        text = text
    )
  }

  public override fun toJson(writer: JsonWriter, value: TaskCommentValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Null properties are written as JSON nulls, and whether those pairs appear in the output
    // depends on the writer's serializeNulls setting.
    writer.name("CreationTime")
    nullableStringAdapter.toJson(writer, value.creationTime)
    writer.name("CreatorUser")
    nullableTaskUserValueAdapter.toJson(writer, value.creatorUser)
    writer.name("CreatorUserId")
    nullableIntAdapter.toJson(writer, value.creatorUserId)
    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)
    writer.name("Key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.name("OrganizationUnitId")
    nullableIntAdapter.toJson(writer, value.organizationUnitId)
    writer.name("TaskId")
    nullableIntAdapter.toJson(writer, value.taskId)
    writer.name("TenantId")
    nullableIntAdapter.toJson(writer, value.tenantId)
    writer.name("Text")
    nullableStringAdapter.toJson(writer, value.text)
    writer.endObject()
  }
}
