/*
 * Reads and writes TaskValue JSON objects with Moshi, mapping eleven PascalCase keys to
 * properties. fromJson turns each key into an index, reads its value with the shared nullable
 * adapter for its type, and clears one mask bit per key seen. It then calls TaskValue's Kotlin
 * defaults constructor by reflection with that mask, so any property whose key never appeared
 * keeps its declared default. The constructor lookup is cached, and toJson writes the same eleven
 * keys back.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskAssignmentStatus
import com.talsavio.orchestrator.presentation.ui.main.tasks.events.TaskType
import java.lang.reflect.Constructor

class TaskValueJsonAdapter(moshi: Moshi) : JsonAdapter<TaskValue>() {
  /**
   * The order here is what fromJson relies on: the key at position n lands in branch n and clears
   * bit n. Names match exactly, so a key with different casing goes to the -1 branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Title", "Type", "Priority", "Status", "CreationTime",
      "TaskCatalogName", "OrganizationUnitId", "IsCompleted", "Id", "AssignedToUser", "IsDeleted")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "organizationUnitId")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isCompleted")

  private val nullableTaskUserValueAdapter: JsonAdapter<TaskUserValue?> =
      moshi.adapter(TaskUserValue::class.java, emptySet(), "assignedToUser")

  @Volatile
  private var constructorRef: Constructor<TaskValue>? = null

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("TaskValue").append(')')
  }

  override fun fromJson(reader: JsonReader): TaskValue {
    reader.beginObject()
    var title: String? = null
    var type: String? = null
    var priority: String? = null
    var status: String? = null
    var creationTime: String? = null
    var taskCatalogName: String? = null
    var organizationUnitId: Int? = null
    var isCompleted: Boolean? = null
    var id: Int? = null
    var assignedToUser: TaskUserValue? = null
    var isDeleted: Boolean? = null
    // All bits start set, and each key that is read clears its own bit. Example: an object with
    // only Title and Id leaves mask = 0xFFFFFEFE, so defaults are used for the other nine
    // properties and for bits 11 and 12, which no branch clears.
    var mask: Int = -0x1

    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key is consumed with its whole value, including any nested object under it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // The bit is cleared even when the JSON value is null, so an explicit null overrides a
          // default and an absent key does not. If a key repeats, its last value wins.
          title = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          priority = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          creationTime = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
        5 -> {
          taskCatalogName = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xffffffdf.toInt()
        }
        6 -> {
          organizationUnitId = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xffffffbf.toInt()
        }
        7 -> {
          isCompleted = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xffffff7f.toInt()
        }
        8 -> {
          id = nullableIntAdapter.fromJson(reader)
          mask = mask and 0xfffffeff.toInt()
        }
        9 -> {
          assignedToUser = nullableTaskUserValueAdapter.fromJson(reader)
          mask = mask and 0xfffffdff.toInt()
        }
        10 -> {
          isDeleted = nullableBooleanAdapter.fromJson(reader)
          mask = mask and 0xfffffbff.toInt()
        }
      }
    }
    reader.endObject()
    // The parameter types must match TaskValue's defaults constructor exactly: eleven JSON
    // properties, a TaskAssignmentStatus, a TaskType, the Int mask and the marker. Any mismatch
    // throws NoSuchMethodException here.
    val localConstructor: Constructor<TaskValue> = this.constructorRef ?:
        TaskValue::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType,
            TaskUserValue::class.java, Boolean::class.javaObjectType,
            TaskAssignmentStatus::class.java, TaskType::class.java, Int::class.javaPrimitiveType!!,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // The two nulls after isDeleted fill the TaskAssignmentStatus and TaskType slots, which get
    // defaults because their mask bits stay set. The last null is the constructor marker.
    return localConstructor.newInstance(title, type, priority, status, creationTime,
        taskCatalogName, organizationUnitId, isCompleted, id, assignedToUser, isDeleted, null, null,
        mask, null)
  }

  /**
   * Only the eleven JSON keys are written, in options order, and a null value throws instead of
   * producing JSON null.
   */
  override fun toJson(writer: JsonWriter, value: TaskValue?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Title")
    nullableStringAdapter.toJson(writer, value.title)

    writer.name("Type")
    nullableStringAdapter.toJson(writer, value.type)

    writer.name("Priority")
    nullableStringAdapter.toJson(writer, value.priority)

    writer.name("Status")
    nullableStringAdapter.toJson(writer, value.status)

    writer.name("CreationTime")
    nullableStringAdapter.toJson(writer, value.creationTime)

    writer.name("TaskCatalogName")
    nullableStringAdapter.toJson(writer, value.taskCatalogName)

    writer.name("OrganizationUnitId")
    nullableIntAdapter.toJson(writer, value.organizationUnitId)

    writer.name("IsCompleted")
    nullableBooleanAdapter.toJson(writer, value.isCompleted)

    writer.name("Id")
    nullableIntAdapter.toJson(writer, value.id)

    writer.name("AssignedToUser")
    nullableTaskUserValueAdapter.toJson(writer, value.assignedToUser)

    writer.name("IsDeleted")
    nullableBooleanAdapter.toJson(writer, value.isDeleted)

    writer.endObject()
  }
}
