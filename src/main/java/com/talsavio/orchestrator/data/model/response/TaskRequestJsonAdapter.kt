/*
 * Converts TaskRequest to and from a JSON object with TaskId and UserId keys. It goes through the
 * synthetic defaults constructor so that an absent UserId takes its declared default. The
 * constructor is looked up by reflection on the first parse and cached for later calls, and toJson
 * names both keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for [TaskRequest].
 */
public class TaskRequestJsonAdapter(moshi: Moshi) : JsonAdapter<TaskRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("TaskId", "UserId")

  /**
   * One boxed Int adapter serves both ids, so a JSON null yields null rather than 0.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "taskId")

  public override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("TaskRequest").append(')') }

  @Volatile
  private var constructorRef: Constructor<TaskRequest>? = null

  public override fun fromJson(reader: JsonReader): TaskRequest {
    // Bits still set tell the defaults constructor which parameters take their default value.
    var mask = -1
    var taskId: Int? = null
    var userId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // taskId has no default, so it clears no mask bit; when the key is missing, null is passed
        // for it.
        0 -> taskId = nullableIntAdapter.fromJson(reader)
        1 -> {
          userId = nullableIntAdapter.fromJson(reader)
          // 4294967293 as Int is -3, which clears bit 1, the position of userId among the
          // constructor parameters.
          mask = mask and 4294967293L.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<TaskRequest> = this.constructorRef ?:
        TaskRequest::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).
          also { this.constructorRef = it }
    // The arguments must follow the synthetic constructor's order: taskId, userId, the int mask,
    // then a null marker.
    return localConstructor.newInstance(
        taskId,
        userId,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, request: TaskRequest?) {
    if (request == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("TaskId")
    nullableIntAdapter.toJson(writer, request.taskId)
    writer.name("UserId")
    nullableIntAdapter.toJson(writer, request.userId)
    writer.endObject()
  }
}
