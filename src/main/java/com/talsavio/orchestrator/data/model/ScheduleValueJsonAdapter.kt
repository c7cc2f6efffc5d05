/*
 * Converts ScheduleValue objects to and from JSON objects using Moshi, mapping 32 capitalized keys
 * to properties. Four delegate adapters, one per value type, are built once from the Moshi
 * instance and used for both reading and writing. fromJson reads keys in any order into local
 * variables and records in a bit mask which keys were present. It then builds the object through a
 * reflectively found constructor that applies defaults for absent keys, and caches that
 * constructor in a volatile field. toJson writes all 32 keys in the same order as the options
 * list.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScheduleValueJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScheduleValue>() {

    /**
     * selectName returns a position in this list, and the when branches and mask bits in fromJson
     * are keyed to those positions. Inserting a name here shifts every later branch. Matching is
     * case-sensitive, so a key such as "enabled" falls into the unknown branch.
     */
    private val options = JsonReader.Options.of(
        "Enabled",
        "EnvironmentId",
        "EnvironmentName",
        "ExternalJobKey",
        "Id",
        "Name",
        "PackageName",
        "ReleaseId",
        "ReleaseKey",
        "ReleaseName",
        "RuntimeType",
        "StartProcessCron",
        "StartProcessCronDetails",
        "StartProcessCronSummary",
        "StartProcessNextOccurrence",
        "StartStrategy",
        "StopProcessDate",
        "StopProcessExpression",
        "StopStrategy",
        "TimeZoneIana",
        "TimeZoneId",
        "UseCalendar",
        "CalendarId",
        "CalendarName",
        "InputArguments",
        "QueueDefinitionId",
        "QueueDefinitionName",
        "ItemsActivationThreshold",
        "MaxJobsForActivation",
        "ItemsPerJobActivationTarget",
        "JobPriority",
        "MachineRobots",
    )
    /**
     * There is one delegate per value type, shared by every property of that type, so adding a
     * property of a new type needs a new delegate here. The boxed class lets a JSON null come back
     * as a Kotlin null.
     */
    private val nullableBooleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "enabled")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "environmentId")
    /**
     * The boxed Integer class is used, so a JSON null yields null rather than failing as a
     * primitive int would.
     */
    private val nullableIntAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "id")
    /**
     * The parameterized List<MachineRobot> type makes Moshi resolve an element adapter for
     * MachineRobot, which is applied to each array entry.
     */
    private val nullableListOfMachineRobotAdapter = moshi.adapter<List<MachineRobot>?>(
        Types.newParameterizedType(List::class.java, MachineRobot::class.java),
        emptySet(),
        "machineRobots",
    )

    /**
     * The field is volatile so that a constructor found by one thread is seen by the others. If
     * two threads race, each only repeats the lookup and stores an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<ScheduleValue>? = null

    override fun toString(): String {
        // The capacity of 35 equals the length of "GeneratedJsonAdapter(ScheduleValue)", so the
        // builder never grows.
        return StringBuilder(35).apply {
            append("GeneratedJsonAdapter(")
            append("ScheduleValue")
            append(')')
        }.toString()
    }

    /**
     * Reads one JSON object. An unknown key is skipped, and a repeated key overwrites the earlier
     * value, so the last one wins. An explicit null still clears the key's mask bit, so null is
     * passed to the constructor instead of the property's default.
     */
    override fun fromJson(
        reader: JsonReader,
    ): ScheduleValue {
        var enabled: Boolean? = null
        var environmentId: String? = null
        var environmentName: String? = null
        var externalJobKey: String? = null
        var id: Int? = null
        var name: String? = null
        var packageName: String? = null
        var releaseId: Int? = null
        var releaseKey: String? = null
        var releaseName: String? = null
        var runtimeType: String? = null
        var startProcessCron: String? = null
        var startProcessCronDetails: String? = null
        var startProcessCronSummary: String? = null
        var startProcessNextOccurrence: String? = null
        var startStrategy: Int? = null
        var stopProcessDate: String? = null
        var stopProcessExpression: String? = null
        var stopStrategy: String? = null
        var timeZoneIana: String? = null
        var timeZoneId: String? = null
        var useCalendar: Boolean? = null
        var calendarId: Int? = null
        var calendarName: String? = null
        var inputArguments: String? = null
        var queueDefinitionId: Int? = null
        var queueDefinitionName: String? = null
        var itemsActivationThreshold: Int? = null
        var maxJobsForActivation: Int? = null
        var itemsPerJobActivationTarget: Int? = null
        var jobPriority: String? = null
        var machineRobots: List<MachineRobot>? = null
        // A cleared bit marks a property read from JSON; set bits use the constructor's defaults.
        var mask0 = -1

        // beginObject fails with a Moshi exception if the next token is not an object, such as an
        // array or a bare string.
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value are skipped so the reader stays aligned on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    enabled = nullableBooleanAdapter.fromJson(reader)
                    // Branch k clears bit k, that is, it ANDs with the inverse of 1 shl k. For
                    // example, reading only Enabled (bit 0) and Id (bit 4) leaves -1 and
                    // 0xFFFFFFFE and 0xFFFFFFEF, which is 0xFFFFFFEE.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    environmentId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    environmentName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    externalJobKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    packageName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    releaseId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    releaseKey = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    releaseName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    runtimeType = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    startProcessCron = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    startProcessCronDetails = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    startProcessCronSummary = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    startProcessNextOccurrence = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    startStrategy = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    stopProcessDate = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    stopProcessExpression = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    stopStrategy = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    timeZoneIana = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    timeZoneId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    useCalendar = nullableBooleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    calendarId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
                23 -> {
                    calendarName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xff7fffff.toInt()
                }
                24 -> {
                    inputArguments = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfeffffff.toInt()
                }
                25 -> {
                    queueDefinitionId = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfdffffff.toInt()
                }
                26 -> {
                    queueDefinitionName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfbffffff.toInt()
                }
                27 -> {
                    itemsActivationThreshold = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xf7ffffff.toInt()
                }
                28 -> {
                    maxJobsForActivation = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xefffffff.toInt()
                }
                29 -> {
                    itemsPerJobActivationTarget = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xdfffffff.toInt()
                }
                30 -> {
                    jobPriority = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xbfffffff.toInt()
                }
                31 -> {
                    machineRobots = nullableListOfMachineRobotAdapter.fromJson(reader)
                    // Bit 31 is the sign bit. 0x7fffffff already fits in an Int, so no toInt is
                    // needed here, and the mask becomes non-negative once MachineRobots is read.
                    mask0 = mask0 and 0x7fffffff
                }
            }
        }
        // This consumes the closing brace. It is reached only after hasNext reports that no names
        // remain.
        reader.endObject()

        // The field is read once into a local, so a concurrent write cannot change the constructor
        // in the middle of the call.
        var constructor = constructorRef
        if (constructor == null) {
            // This looks up the constructor that takes all 32 property types in declaration order,
            // followed by an int mask and Util.DEFAULT_CONSTRUCTOR_MARKER. That constructor uses
            // the declared default for every property whose mask bit is still set. The listed
            // types must match ScheduleValue's parameters exactly, or the first parse throws
            // NoSuchMethodException.
            constructor = ScheduleValue::class.java.getDeclaredConstructor(
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                String::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                // Caching the constructor limits the reflective lookup to the first parse, except
                // when threads race.
                constructorRef = it
            }
        }
        // The arguments follow the same order as the looked-up types and the option positions, and
        // the trailing null fills the marker slot. For example, {"Id":5} gives mask 0xFFFFFFEF: id
        // becomes 5 and the other 31 properties take their defaults. An exception thrown by the
        // constructor arrives wrapped in InvocationTargetException.
        return constructor!!.newInstance(
            enabled,
            environmentId,
            environmentName,
            externalJobKey,
            id,
            name,
            packageName,
            releaseId,
            releaseKey,
            releaseName,
            runtimeType,
            startProcessCron,
            startProcessCronDetails,
            startProcessCronSummary,
            startProcessNextOccurrence,
            startStrategy,
            stopProcessDate,
            stopProcessExpression,
            stopStrategy,
            timeZoneIana,
            timeZoneId,
            useCalendar,
            calendarId,
            calendarName,
            inputArguments,
            queueDefinitionId,
            queueDefinitionName,
            itemsActivationThreshold,
            maxJobsForActivation,
            itemsPerJobActivationTarget,
            jobPriority,
            machineRobots,
            mask0,
            null,
        )
    }

    /**
     * Writes every property, passing nulls to the nullable delegates. Whether name and null pairs
     * actually appear depends on the writer's serializeNulls setting.
     */
    override fun toJson(
        writer: JsonWriter,
        value: ScheduleValue?,
    ) {
        // This adapter rejects a null value. Callers that may pass null must use the nullSafe
        // wrapper, which writes JSON null instead.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in the same order as the options list, so the output can be read back
        // by fromJson with every key present.
        writer.beginObject()
        writer.name("Enabled")
        nullableBooleanAdapter.toJson(writer, value.enabled)

        writer.name("EnvironmentId")
        nullableStringAdapter.toJson(writer, value.environmentId)

        writer.name("EnvironmentName")
        nullableStringAdapter.toJson(writer, value.environmentName)

        writer.name("ExternalJobKey")
        nullableStringAdapter.toJson(writer, value.externalJobKey)

        writer.name("Id")
        nullableIntAdapter.toJson(writer, value.id)

        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)

        writer.name("PackageName")
        nullableStringAdapter.toJson(writer, value.packageName)

        writer.name("ReleaseId")
        nullableIntAdapter.toJson(writer, value.releaseId)

        writer.name("ReleaseKey")
        nullableStringAdapter.toJson(writer, value.releaseKey)

        writer.name("ReleaseName")
        nullableStringAdapter.toJson(writer, value.releaseName)

        writer.name("RuntimeType")
        nullableStringAdapter.toJson(writer, value.runtimeType)

        writer.name("StartProcessCron")
        nullableStringAdapter.toJson(writer, value.startProcessCron)

        writer.name("StartProcessCronDetails")
        nullableStringAdapter.toJson(writer, value.startProcessCronDetails)

        writer.name("StartProcessCronSummary")
        nullableStringAdapter.toJson(writer, value.startProcessCronSummary)

        writer.name("StartProcessNextOccurrence")
        nullableStringAdapter.toJson(writer, value.startProcessNextOccurrence)

        writer.name("StartStrategy")
        nullableIntAdapter.toJson(writer, value.startStrategy)

        writer.name("StopProcessDate")
        nullableStringAdapter.toJson(writer, value.stopProcessDate)

        writer.name("StopProcessExpression")
        nullableStringAdapter.toJson(writer, value.stopProcessExpression)

        writer.name("StopStrategy")
        nullableStringAdapter.toJson(writer, value.stopStrategy)

        writer.name("TimeZoneIana")
        nullableStringAdapter.toJson(writer, value.timeZoneIana)

        writer.name("TimeZoneId")
        nullableStringAdapter.toJson(writer, value.timeZoneId)

        writer.name("UseCalendar")
        nullableBooleanAdapter.toJson(writer, value.useCalendar)

        writer.name("CalendarId")
        nullableIntAdapter.toJson(writer, value.calendarId)

        writer.name("CalendarName")
        nullableStringAdapter.toJson(writer, value.calendarName)

        writer.name("InputArguments")
        nullableStringAdapter.toJson(writer, value.inputArguments)

        writer.name("QueueDefinitionId")
        nullableIntAdapter.toJson(writer, value.queueDefinitionId)

        writer.name("QueueDefinitionName")
        nullableStringAdapter.toJson(writer, value.queueDefinitionName)

        writer.name("ItemsActivationThreshold")
        // The property activationThreshold is written under the key ItemsActivationThreshold.
        // Renaming either one must be matched in the options list and in the constructor argument
        // order.
        nullableIntAdapter.toJson(writer, value.activationThreshold)

        writer.name("MaxJobsForActivation")
        nullableIntAdapter.toJson(writer, value.maxJobsForActivation)

        writer.name("ItemsPerJobActivationTarget")
        // The property activationTarget is written under ItemsPerJobActivationTarget, so the
        // Kotlin name and the JSON key differ here as well.
        nullableIntAdapter.toJson(writer, value.activationTarget)

        writer.name("JobPriority")
        nullableStringAdapter.toJson(writer, value.jobPriority)

        writer.name("MachineRobots")
        // Each list element is written by Moshi's MachineRobot adapter. A null list is passed to
        // the delegate as null, not as an empty array.
        nullableListOfMachineRobotAdapter.toJson(writer, value.machineRobots)

        writer.endObject()
    }
}
