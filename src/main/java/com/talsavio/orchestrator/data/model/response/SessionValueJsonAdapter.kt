/*
 * Converts SessionValue objects to and from JSON objects with PascalCase keys such as
 * "HostMachineName" and "Id". Reading walks the object once and sends each known key to the
 * adapter for its type. It also records in a bit mask which keys appeared, then builds the object
 * through a constructor found by reflection that takes the mask, so keys that were never sent can
 * fall back to the constructor's defaults. Writing emits all nine keys in a fixed order. The key
 * order in options must match the case numbers in fromJson.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.talsavio.orchestrator.data.model.RobotsValue
import java.lang.reflect.Constructor

class SessionValueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SessionValue>() {
    /**
     * The position of each name here is the value selectName returns: "State" gives 3 and "Id"
     * gives 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("HostMachineName",
        "MachineId", "MachineName", "State", "ReportingTime", "Info", "IsUnresponsive",
        "Robot", "Id")

    /**
     * This one adapter reads and writes all five string fields; the last argument only labels
     * error messages.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "hostMachineName")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "machineId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isUnresponsive")

    private val nullableRobotsValueAdapter: JsonAdapter<RobotsValue?> =
        moshi.adapter(RobotsValue::class.java, emptySet(), "robot")

    /**
     * Set on the first fromJson call and reused after that; it is volatile so other threads see
     * the stored constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SessionValue>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("SessionValue").append(')')
    }

    override fun fromJson(reader: JsonReader): SessionValue {
        var hostMachineName: String? = null
        var machineId: Int? = null
        var machineName: String? = null
        var state: String? = null
        var reportingTime: String? = null
        var info: String? = null
        var isUnresponsive: Boolean? = null
        var robot: RobotsValue? = null
        var id: Int? = null
        // Starts with every bit set, and each key read clears bit n, where n is its option index.
        // If only "MachineId" and "Id" arrive, bits 1 and 8 are cleared, giving 0xfffffefd, and
        // the other seven set bits mark those parameters as not supplied.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is skipped together with its whole value, so extra fields in
                    // the input do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A key that is present with a JSON null still clears its bit, so the
                    // constructor gets null rather than the default. A repeated key overwrites the
                    // value read earlier.
                    hostMachineName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    machineId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    machineName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    state = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    reportingTime = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    info = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    isUnresponsive = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    robot = nullableRobotsValueAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
            }
        }
        reader.endObject()
        // Looks up Kotlin's synthetic default-arguments constructor: the nine property types, then
        // the int mask, then the marker type. These types must match SessionValue's constructor
        // exactly, or getDeclaredConstructor throws NoSuchMethodException.
        val localConstructor: Constructor<SessionValue> = constructorRef ?:
        SessionValue::class.java.getDeclaredConstructor(String::class.java, Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java,
            String::class.java,
            Boolean::class.javaObjectType, RobotsValue::class.java,
            Int::class.javaObjectType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }
        // The marker slot takes null. In the synthetic constructor, a set mask bit means the
        // declared default is used for that parameter instead of the value passed in.
        return localConstructor.newInstance(hostMachineName, machineId, machineName, state,
            reportingTime, info, isUnresponsive, robot, id,
            mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: SessionValue?) {
        // Null input is refused here; a caller that needs null support wraps this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each key is written even when its value is null; whether that null appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("HostMachineName")
        nullableStringAdapter.toJson(writer, value.hostMachineName)
        writer.name("MachineId")
        nullableIntAdapter.toJson(writer, value.machineId)
        writer.name("MachineName")
        nullableStringAdapter.toJson(writer, value.machineName)
        writer.name("State")
        nullableStringAdapter.toJson(writer, value.state)
        writer.name("ReportingTime")
        nullableStringAdapter.toJson(writer, value.reportingTime)
        writer.name("Info")
        nullableStringAdapter.toJson(writer, value.info)
        writer.name("IsUnresponsive")
        nullableBooleanAdapter.toJson(writer, value.isUnresponsive)
        writer.name("Robot")
        nullableRobotsValueAdapter.toJson(writer, value.robot)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
