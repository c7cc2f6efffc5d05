/*
 * Converts MachineRobot to and from a JSON object keyed RobotId, RobotUserName, MachineId and
 * MachineName. fromJson reads the keys into locals and records in a bit mask which defaultable
 * fields arrived. It then builds the object through a reflected constructor that is cached after
 * first use. toJson writes the four keys back in a fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("DEPRECATION")
public class MachineRobotJsonAdapter(moshi: Moshi) : JsonAdapter<MachineRobot>() {
  /**
   * Key spellings are case-sensitive, and their positions here are the indexes that selectName
   * returns in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("RobotId", "RobotUserName",
      "MachineId", "MachineName")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "robotId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "robotUsername")

  /**
   * Looked up lazily in fromJson; if two threads race, both store the same constructor, so only
   * the lookup is repeated.
   */
  @Volatile
  private var constructorRef: Constructor<MachineRobot>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MachineRobot").append(')')
  }

  override fun fromJson(reader: JsonReader): MachineRobot {
    var robotId: Int? = null
    var robotUsername: String? = null
    var machineId: Int? = null
    var machineName: String? = null
    // All bits start set, and a set bit makes the Kotlin defaults constructor use that parameter's
    // default value. Reading RobotUserName clears bit 1 and reading MachineName clears bit 3, so a
    // body with only RobotUserName ends with mask0 = 0xFFFFFFFD and machineName keeps its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> robotId = nullableIntAdapter.fromJson(reader)
        1 -> {
          robotUsername = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFFD.toInt()
        }
        2 -> machineId = nullableIntAdapter.fromJson(reader)
        3 -> {
          machineName = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
      }
    }
    reader.endObject()
    val localConstructor: Constructor<MachineRobot> = constructorRef ?:
        MachineRobot::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        String::class.java, Int::class.javaObjectType, String::class.java, Integer.TYPE,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
    }
    return localConstructor.newInstance(
        robotId,
        robotUsername,
        machineId,
        machineName,
        mask0,
        null
    )
  }

  /**
   * Null input throws instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, robot: MachineRobot?) {
    if (robot == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("RobotId")
    nullableIntAdapter.toJson(writer, robot.robotId)
    writer.name("RobotUserName")
    nullableStringAdapter.toJson(writer, robot.robotUsername)
    writer.name("MachineId")
    nullableIntAdapter.toJson(writer, robot.machineId)
    writer.name("MachineName")
    nullableStringAdapter.toJson(writer, robot.machineName)
    writer.endObject()
  }
}
