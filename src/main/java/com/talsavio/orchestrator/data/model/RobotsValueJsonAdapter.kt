/*
 * Converts RobotsValue to and from a JSON object whose keys are capitalized names such as
 * LicenseKey and Id. Reading fills thirteen nullable locals through three shared delegate adapters
 * and records in a bit mask which keys appeared. It then builds the object through a reflectively
 * found constructor that takes that mask, so absent keys fall back to the constructor's defaults.
 * The constructor lookup happens once and is cached in constructorRef. Writing emits all thirteen
 * keys in a fixed order through the same delegates.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [RobotsValue].
 */
public class RobotsValueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RobotsValue>() {
    /**
     * Key order here fixes the index selectName returns, so each branch in fromJson and its mask
     * bit must stay in step with this list. Adding a key means a new index, a new branch and a new
     * bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("LicenseKey", "MachineName",
            "MachineId", "Name", "Username", "Description", "Version", "Type", "HostingType",
            "Password", "Environments", "RobotEnvironments", "Id")

    /**
     * One nullable String adapter is shared by all ten string-valued keys, just as the Int adapter
     * below serves both MachineId and Id.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "licenseKey")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "machineId")

    private val nullableEnvironmentValueAdapter: JsonAdapter<EnvironmentValue?> =
            moshi.adapter(EnvironmentValue::class.java, emptySet(), "environments")

    @Volatile
    private var constructorRef: Constructor<RobotsValue>? = null

    /**
     * Capacity 33 is the exact length of GeneratedJsonAdapter(RobotsValue): 21 + 11 + 1.
     */
    public override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("RobotsValue").append(')') }

    public override fun fromJson(reader: JsonReader): RobotsValue {
        reader.beginObject()
        var licenseKey: String? = null
        var machineName: String? = null
        var machineId: Int? = null
        var name: String? = null
        var username: String? = null
        var description: String? = null
        var version: String? = null
        var type: String? = null
        var hostingType: String? = null
        var password: String? = null
        var environments: EnvironmentValue? = null
        var robotEnvironments: String? = null
        var id: Int? = null
        // All 32 bits start set, and each key read clears its own bit, from bit 0 for LicenseKey
        // up to bit 12 for Id. A bit still set tells the constructor to use that parameter's
        // default. For input holding only Name and Id, bits 3 and 12 are cleared, giving
        // 0xFFFFEFF7. A key present with JSON null still clears its bit, so an explicit null
        // replaces the default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    licenseKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFEL.toInt()
                }
                1 -> {
                    machineName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFDL.toInt()
                }
                2 -> {
                    machineId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFBL.toInt()
                }
                3 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFF7L.toInt()
                }
                4 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEFL.toInt()
                }
                5 -> {
                    description = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFDFL.toInt()
                }
                6 -> {
                    version = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFBFL.toInt()
                }
                7 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFF7FL.toInt()
                }
                8 -> {
                    hostingType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFEFFL.toInt()
                }
                9 -> {
                    password = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFDFFL.toInt()
                }
                10 -> {
                    environments = nullableEnvironmentValueAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFBFFL.toInt()
                }
                11 -> {
                    robotEnvironments = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFF7FFL.toInt()
                }
                12 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFEFFFL.toInt()
                }
                -1 -> {
                    // Unknown keys give -1; both the name and its whole value, nested or not, are
                    // skipped so the reader stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The parameter list is the thirteen property types, then the primitive int mask and the
        // DefaultConstructorMarker that Kotlin adds to constructors with default arguments. This
        // order must match RobotsValue's constructor, or getDeclaredConstructor throws
        // NoSuchMethodException.
        val localConstructor: Constructor<RobotsValue> = this.constructorRef ?:
                RobotsValue::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                Int::class.javaObjectType, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                EnvironmentValue::class.java, String::class.java, Int::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it }
        // mask0 fills the int slot right after id, and the trailing null fills the marker slot.
        return localConstructor.newInstance(licenseKey, machineName, machineId, name, username,
                description, version, type, hostingType, password, environments, robotEnvironments,
                id, mask0, null)
    }

    public override fun toJson(writer: JsonWriter, `value`: RobotsValue?) {
        if (`value` == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its property is null; whether a null pair appears in the
        // output depends on the writer's serializeNulls setting, since Moshi drops null-valued
        // names otherwise.
        writer.beginObject()
        writer.name("LicenseKey")
        nullableStringAdapter.toJson(writer, `value`.licenseKey)
        writer.name("MachineName")
        nullableStringAdapter.toJson(writer, `value`.machineName)
        writer.name("MachineId")
        nullableIntAdapter.toJson(writer, `value`.machineId)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, `value`.name)
        writer.name("Username")
        nullableStringAdapter.toJson(writer, `value`.username)
        writer.name("Description")
        nullableStringAdapter.toJson(writer, `value`.description)
        writer.name("Version")
        nullableStringAdapter.toJson(writer, `value`.version)
        writer.name("Type")
        nullableStringAdapter.toJson(writer, `value`.type)
        writer.name("HostingType")
        nullableStringAdapter.toJson(writer, `value`.hostingType)
        writer.name("Password")
        nullableStringAdapter.toJson(writer, `value`.password)
        writer.name("Environments")
        nullableEnvironmentValueAdapter.toJson(writer, `value`.environments)
        writer.name("RobotEnvironments")
        nullableStringAdapter.toJson(writer, `value`.robotEnvironments)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, `value`.id)
        writer.endObject()
    }
}
