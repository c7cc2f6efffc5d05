/*
 * Converts LicenseDataResponse to and from JSON with Moshi's streaming reader and writer. Reading
 * matches each key against a fixed option table and decodes the value with one of four shared
 * nullable adapters. It also records in a bit mask which keys appeared. The values and the mask
 * then go to the data class's synthetic defaults constructor, which is found by reflection on
 * first use and cached. Writing emits all fourteen keys in a fixed order.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.talsavio.orchestrator.data.model.RobotStatsValue
import java.lang.reflect.Constructor

class LicenseDataResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LicenseDataResponse>() {
    /**
     * The index of each name here is what selectName returns, so this order must match the when
     * branches in fromJson and the mask bit each branch clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("HostLicenseId", "Id",
        "ExpireDate", "AttendedConcurrent", "DevelopmentConcurrent", "IsRegistered", "IsExpired",
        "CreationTime", "Code", "Allowed", "Used", "StudioXConcurrent", "StudioProConcurrent",
        "UserLicensingEnabled")

    /**
     * One adapter per value type is shared by every property of that type, for example both Int
     * properties and not only hostLicenseId.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "hostLicenseId")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "expireDate")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "attendedConcurrent")

    private val nullableRobotStatsValueAdapter: JsonAdapter<RobotStatsValue?> =
        moshi.adapter(RobotStatsValue::class.java, emptySet(), "allowed")

    /**
     * The reflective constructor is cached here; Volatile makes a value stored by one thread
     * visible to the others, and a race only repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LicenseDataResponse>? = null

    /**
     * The capacity 41 is the exact length of the resulting text.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("LicenseDataResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): LicenseDataResponse {
        var hostLicenseId: Int? = null
        var id: Int? = null
        var expireDate: String? = null
        var attendedConcurrent: Boolean? = null
        var developmentConcurrent: Boolean? = null
        var isRegistered: Boolean? = null
        var isExpired: Boolean? = null
        var creationTime: String? = null
        var licenseCode: String? = null
        var allowed: RobotStatsValue? = null
        var used: RobotStatsValue? = null
        var studioXConcurrent: Boolean? = null
        var studioProConcurrent: Boolean? = null
        var userLicensingEnabled: Boolean? = null

        // The mask starts with all bits set, and each key found clears its bit, from bit 0 for
        // HostLicenseId up to bit 13 for UserLicensingEnabled. A bit still set tells the
        // constructor to use that parameter's default. For a payload with only Id and Code, -1
        // loses 0x2 and 0x100 and ends as -259.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A name not in options gives -1, and both the name and its value are skipped; a
            // repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null still clears the bit, so the property takes the
                    // decoded null instead of its default; both come out as null here.
                    hostLicenseId = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0x1.inv())
                }
                1 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0x2.inv())
                }
                2 -> {
                    expireDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x4.inv())
                }
                3 -> {
                    attendedConcurrent = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (0x8.inv())
                }
                4 -> {
                    developmentConcurrent = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (0x10.inv())
                }
                5 -> {
                    isRegistered = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (0x20.inv())
                }
                6 -> {
                    isExpired = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (0x40.inv())
                }
                7 -> {
                    creationTime = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x80.inv())
                }
                8 -> {
                    licenseCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0x100.inv())
                }
                9 -> {
                    allowed = nullableRobotStatsValueAdapter.fromJson(reader)
                    mask = mask and (0x200.inv())
                }
                10 -> {
                    used = nullableRobotStatsValueAdapter.fromJson(reader)
                    mask = mask and (0x400.inv())
                }
                11 -> {
                    studioXConcurrent = nullableBooleanAdapter.fromJson(reader)
                    // -2049 equals 0x800.inv() and clears bit 11 in the same way as above; -4097
                    // and -8193 clear bits 12 and 13.
                    mask = mask and (-2049)
                }
                12 -> {
                    studioProConcurrent = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (-4097)
                }
                13 -> {
                    userLicensingEnabled = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (-8193)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The synthetic constructor takes the fourteen properties, then the mask as a primitive
        // int, then a marker parameter; it is looked up only when no cached one exists.
        @Suppress("UNCHECKED_CAST")
        val localConstructor = constructorRef ?: LicenseDataResponse::class.java.getDeclaredConstructor(
            Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, String::class.java, String::class.java,
            RobotStatsValue::class.java, RobotStatsValue::class.java, Boolean::class.javaObjectType,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // The trailing null fills the marker parameter; an exception thrown inside the constructor
        // arrives wrapped by the reflective call.
        return localConstructor.newInstance(hostLicenseId, id, expireDate, attendedConcurrent,
            developmentConcurrent, isRegistered, isExpired, creationTime, licenseCode, allowed,
            used, studioXConcurrent, studioProConcurrent, userLicensingEnabled, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: LicenseDataResponse?) {
        // A null value is rejected here, and callers that need nulls must wrap the adapter with
        // nullSafe.
        if (value == null) throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        // Every key is written even when its property is null; whether a null then appears in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("HostLicenseId")
        nullableIntAdapter.toJson(writer, value.hostLicenseId)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("ExpireDate")
        nullableStringAdapter.toJson(writer, value.expireDate)
        writer.name("AttendedConcurrent")
        nullableBooleanAdapter.toJson(writer, value.attendedConcurrent)
        writer.name("DevelopmentConcurrent")
        nullableBooleanAdapter.toJson(writer, value.developmentConcurrent)
        writer.name("IsRegistered")
        nullableBooleanAdapter.toJson(writer, value.isRegistered)
        writer.name("IsExpired")
        nullableBooleanAdapter.toJson(writer, value.isExpired)
        writer.name("CreationTime")
        nullableStringAdapter.toJson(writer, value.creationTime)
        writer.name("Code")
        nullableStringAdapter.toJson(writer, value.licenseCode)
        writer.name("Allowed")
        nullableRobotStatsValueAdapter.toJson(writer, value.allowed)
        writer.name("Used")
        nullableRobotStatsValueAdapter.toJson(writer, value.used)
        writer.name("StudioXConcurrent")
        nullableBooleanAdapter.toJson(writer, value.studioXConcurrent)
        writer.name("StudioProConcurrent")
        nullableBooleanAdapter.toJson(writer, value.studioProConcurrent)
        writer.name("UserLicensingEnabled")
        nullableBooleanAdapter.toJson(writer, value.userLicensingEnabled)
        writer.endObject()
    }
}
