/*
 * Converts MachineSessionRuntimeValue to and from a JSON object with twelve PascalCase keys.
 * fromJson walks the object once, storing each recognised value in a local and clearing that key's
 * bit in a mask. It then passes all locals plus the mask to a reflected defaults constructor that
 * is cached after first use. toJson writes the same keys in the same order through three adapters
 * shared by type. The key order, the locals, the constructor parameter types and the mask bits
 * must all stay aligned with the data class's parameter order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
public class MachineSessionRuntimeValueJsonAdapter(moshi: Moshi) :
    JsonAdapter<MachineSessionRuntimeValue>() {
  /**
   * Index i here is both the property's position and the mask bit cleared when that key is read,
   * so adding or reordering a key means shifting all of them.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("HostMachineName", "IsUnresponsive", "MachineId", "MachineName",
      "MachineType", "ReportingTime", "RuntimeType", "Runtimes", "ServiceUserName", "SessionId",
      "Status", "UsedRuntimes")

  /**
   * One adapter per type serves every property of that type; the name argument names just the
   * first of them.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "hostMachineName")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isUnresponsive")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "machineId")

  /**
   * Filled on the first fromJson call; a race between threads only repeats the lookup and stores
   * the same constructor.
   */
  @Volatile
  private var constructorRef: Constructor<MachineSessionRuntimeValue>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("MachineSessionRuntimeValue").append(')')
  }

  override fun fromJson(reader: JsonReader): MachineSessionRuntimeValue {
    var hostMachineName: String? = null
    var isUnresponsive: Boolean? = null
    var machineId: Int? = null
    var machineName: String? = null
    var machineType: String? = null
    var reportingTime: String? = null
    var runtimeType: String? = null
    var runtimes: Int? = null
    var serviceUserName: String? = null
    var sessionId: Int? = null
    var status: String? = null
    var usedRuntimes: Int? = null
    // Starts with all twelve low bits set, meaning every parameter takes its default of null. Each
    // key read clears bit i, so a body holding only SessionId (index 9) leaves mask0 = 0xFFFFFDFF.
    // A key present with a JSON null still clears its bit, which gives the same null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key repeated in one object overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          hostMachineName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFE.toInt()
        }
        1 -> {
          isUnresponsive = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> {
          machineId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFB.toInt()
        }
        3 -> {
          machineName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          machineType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        5 -> {
          reportingTime = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFDF.toInt()
        }
        6 -> {
          runtimeType = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFBF.toInt()
        }
        7 -> {
          runtimes = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFF7F.toInt()
        }
        8 -> {
          serviceUserName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFEFF.toInt()
        }
        9 -> {
          sessionId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFDFF.toInt()
        }
        10 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFBFF.toInt()
        }
        11 -> {
          usedRuntimes = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFF7FF.toInt()
        }
      }
    }
    reader.endObject()
    // Parameter types must match the data class exactly or the lookup throws
    // NoSuchMethodException: boxed Int and Boolean for the nullable properties, then a primitive
    // int for the mask, then the marker type.
    val localConstructor: Constructor<MachineSessionRuntimeValue> = constructorRef ?:
        MachineSessionRuntimeValue::class.java.getDeclaredConstructor(String::class.java,
        Boolean::class.javaObjectType, Int::class.javaObjectType, String::class.java, String::class.java,
        String::class.java, String::class.java, Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
        String::class.java, Int::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
    }
    // The trailing null is passed for the marker parameter.
    return localConstructor.newInstance(
        hostMachineName,
        isUnresponsive,
        machineId,
        machineName,
        machineType,
        reportingTime,
        runtimeType,
        runtimes,
        serviceUserName,
        sessionId,
        status,
        usedRuntimes,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, `value`: MachineSessionRuntimeValue?) {
    if (`value` == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All twelve names are written even when values are null; whether null members appear in the
    // output is left to the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("HostMachineName")
    nullableStringAdapter.toJson(writer, `value`.hostMachineName)
    writer.name("IsUnresponsive")
    nullableBooleanAdapter.toJson(writer, `value`.isUnresponsive)
    writer.name("MachineId")
    nullableIntAdapter.toJson(writer, `value`.machineId)
    writer.name("MachineName")
    nullableStringAdapter.toJson(writer, `value`.machineName)
    writer.name("MachineType")
    nullableStringAdapter.toJson(writer, `value`.machineType)
    writer.name("ReportingTime")
    nullableStringAdapter.toJson(writer, `value`.reportingTime)
    writer.name("RuntimeType")
    nullableStringAdapter.toJson(writer, `value`.runtimeType)
    writer.name("Runtimes")
    nullableIntAdapter.toJson(writer, `value`.runtimes)
    writer.name("ServiceUserName")
    nullableStringAdapter.toJson(writer, `value`.serviceUserName)
    writer.name("SessionId")
    nullableIntAdapter.toJson(writer, `value`.sessionId)
    writer.name("Status")
    nullableStringAdapter.toJson(writer, `value`.status)
    writer.name("UsedRuntimes")
    nullableIntAdapter.toJson(writer, `value`.usedRuntimes)
    writer.endObject()
  }
}
