/*
 * Reads and writes TaskForm JSON, going through Kotlin's synthetic defaults constructor so that
 * omitted keys take the declared defaults. fromJson records each key it sees by clearing one bit
 * in an int mask. It then passes the values and the mask to that constructor, which is found by
 * reflection on first use and cached in constructorRef. toJson names all eight keys in a fixed
 * order through the three shared delegate adapters.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Adapter for [TaskForm].
 */
public class TaskFormJsonAdapter(moshi: Moshi) : JsonAdapter<TaskForm>() {
  private val options: JsonReader.Options = JsonReader.Options.of("formLayout", "data", "action",
      "actionLabel", "status", "assignedToUserId", "organizationUnitId", "id")

  /**
   * formLayout and data share this adapter, and their values come back as the generic types Moshi
   * uses for Any, so JSON numbers arrive as Double and nested objects as maps.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "formLayout")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "action")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "status")

  public override fun toString(): String = buildString(30) { append("GeneratedJsonAdapter(").append("TaskForm").append(')') }

  /**
   * Volatile so that a constructor looked up on one thread is seen by the others; two threads may
   * both look it up, which only repeats the same reflection.
   */
  @Volatile
  private var constructorRef: Constructor<TaskForm>? = null

  public override fun fromJson(reader: JsonReader): TaskForm {
    // Bits still set tell the defaults constructor which parameters take their default value.
    var mask = -1
    var formLayout: Map<String, Any>? = null
    var `data`: Map<String, Any>? = null
    var action: String? = null
    var actionLabel: String? = null
    var status: Int? = null
    var assignedToUserId: Int? = null
    var organizationUnitId: Int? = null
    var id: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          formLayout = nullableMapOfStringAnyAdapter.fromJson(reader)
          // Each constant is -1 with one bit cleared, and the bit index matches the parameter
          // position: 4294967294 as Int is -2, which clears bit 0 for formLayout. For example, if
          // only action and status arrive, mask is -1 and -5 and -17, which is -21, so the other
          // defaulted parameters take their defaults.
          mask = mask and 4294967294L.toInt()
        }
        1 -> {
          `data` = nullableMapOfStringAnyAdapter.fromJson(reader)
          mask = mask and 4294967293L.toInt()
        }
        2 -> {
          action = nullableStringAdapter.fromJson(reader)
          mask = mask and 4294967291L.toInt()
        }
        3 -> {
          actionLabel = nullableStringAdapter.fromJson(reader)
          mask = mask and 4294967287L.toInt()
        }
        4 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask = mask and 4294967279L.toInt()
        }
        5 -> {
          assignedToUserId = nullableIntAdapter.fromJson(reader)
          mask = mask and 4294967263L.toInt()
        }
        6 -> {
          organizationUnitId = nullableIntAdapter.fromJson(reader)
          mask = mask and 4294967231L.toInt()
        }
        // id has no default in TaskForm, so no bit is cleared for it; a missing id is passed as
        // null, which its Int? type accepts.
        7 -> id = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Reflectively invoke the synthetic defaults constructor.
    val localConstructor: Constructor<TaskForm> = this.constructorRef ?:
        TaskForm::class.java.getDeclaredConstructor(Map::class.java, Map::class.java, String::class.java,
        String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The arguments must match the synthetic constructor: the eight properties in declaration
    // order, then the primitive int mask, then the marker passed as null. Changing TaskForm's
    // parameters means changing both getDeclaredConstructor and this call, or the lookup throws
    // NoSuchMethodException on the first parse.
    return localConstructor.newInstance(
        formLayout,
        `data`,
        action,
        actionLabel,
        status,
        assignedToUserId,
        organizationUnitId,
        id,
        mask,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, form: TaskForm?) {
    if (form == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Unlike fromJson, this path reads properties straight from the instance, so defaults play no
    // part in writing.
    writer.name("formLayout")
    nullableMapOfStringAnyAdapter.toJson(writer, form.formLayout)
    writer.name("data")
    nullableMapOfStringAnyAdapter.toJson(writer, form.`data`)
    writer.name("action")
    nullableStringAdapter.toJson(writer, form.action)
    writer.name("actionLabel")
    nullableStringAdapter.toJson(writer, form.actionLabel)
    writer.name("status")
    nullableIntAdapter.toJson(writer, form.status)
    writer.name("assignedToUserId")
    nullableIntAdapter.toJson(writer, form.assignedToUserId)
    writer.name("organizationUnitId")
    nullableIntAdapter.toJson(writer, form.organizationUnitId)
    writer.name("id")
    nullableIntAdapter.toJson(writer, form.id)
    writer.endObject()
  }
}
