/*
 * Converts between JobsValue instances and JSON objects with capitalised keys, for Moshi. fromJson
 * reads the object once. It sends each recognised key, by its index in options, to a per-type
 * delegate adapter and clears one bit of a mask for each key seen. It then builds the instance
 * through a reflected constructor that takes that mask, so properties whose key was absent keep
 * their declared defaults. toJson writes the same 22 keys in the same order, and the constructor
 * lookup is cached in a field shared by every call on this adapter.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JobsValueJsonAdapter(moshi: Moshi) : JsonAdapter<JobsValue>() {

    /**
     * Names must stay in the same order as the when branches in fromJson, because selectName
     * returns the position in this list; inserting a name shifts every later index and its mask
     * bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Key", "StartTime", "EndTime", "State", "JobPriority", "Robot", "Release",
        "Source", "SourceType", "BatchExecutionKey", "Info", "CreationTime",
        "StartingScheduleId", "ReleaseName", "Type", "RuntimeType",
        "RequiresUserInteraction", "InputArguments", "OutputArguments", "Id",
        "HostMachineName", "HasMediaRecorded"
    )

    /**
     * One delegate serves all 17 String properties, so the name passed here describes only the
     * first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")
    private val nullableRobotsValueAdapter: JsonAdapter<RobotsValue?> =
        moshi.adapter(RobotsValue::class.java, emptySet(), "robot")
    private val nullableReleaseValueAdapter: JsonAdapter<ReleaseValue?> =
        moshi.adapter(ReleaseValue::class.java, emptySet(), "release")
    /**
     * Boxed Integer type, so a JSON null becomes a null Int instead of failing as a primitive int
     * would.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "startingScheduleId")
    /**
     * Boxed for the same reason; shared by RequiresUserInteraction and HasMediaRecorded.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "requiresUserInteraction")

    // Kotlin compiler generates a constructor including DefaultConstructorMarker
    // when any property has a default value.
    @Volatile
    private var constructorRef: Constructor<JobsValue>? = null

    override fun toString(): String = "GeneratedJsonAdapter(JobsValue)"

    /**
     * A key that is present with a JSON null value still clears its mask bit, so the instance gets
     * null there rather than the property default.
     */
    override fun fromJson(reader: JsonReader): JobsValue {
        var key: String? = null
        var startTime: String? = null
        var endTime: String? = null
        var state: String? = null
        var jobPriority: String? = null
        var robot: RobotsValue? = null
        var release: ReleaseValue? = null
        var source: String? = null
        var sourceType: String? = null
        var batchExecutionKey: String? = null
        var info: String? = null
        var creationTime: String? = null
        var startingScheduleId: Int? = null
        var releaseName: String? = null
        var type: String? = null
        var runtimeType: String? = null
        var requiresUserInteraction: Boolean? = null
        var inputArguments: String? = null
        var outputArguments: String? = null
        var id: String? = null
        var hostMachineName: String? = null
        var hasMediaRecorded: Boolean? = null

        // All 32 bits start set and each branch clears bit n for option n: reading only "Key" and
        // "State" clears bits 0 and 3, giving 0xfffffff6. A bit still set makes the constructor
        // use that parameter's default; bits 22 and above are never cleared.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // A repeated key overwrites the earlier value; its bit is already clear, so the
                // mask does not change.
                0 -> { key = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffe.toInt() }
                1 -> { startTime = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffd.toInt() }
                2 -> { endTime = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffffb.toInt() }
                3 -> { state = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffff7.toInt() }
                4 -> { jobPriority = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffffef.toInt() }
                5 -> { robot = nullableRobotsValueAdapter.fromJson(reader); mask = mask and 0xffffffdf.toInt() }
                6 -> { release = nullableReleaseValueAdapter.fromJson(reader); mask = mask and 0xffffffbf.toInt() }
                7 -> { source = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffff7f.toInt() }
                8 -> { sourceType = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffeff.toInt() }
                9 -> { batchExecutionKey = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffdff.toInt() }
                10 -> { info = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffffbff.toInt() }
                11 -> { creationTime = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffff7ff.toInt() }
                12 -> { startingScheduleId = nullableIntAdapter.fromJson(reader); mask = mask and 0xffffefff.toInt() }
                13 -> { releaseName = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffdfff.toInt() }
                14 -> { type = nullableStringAdapter.fromJson(reader); mask = mask and 0xffffbfff.toInt() }
                15 -> { runtimeType = nullableStringAdapter.fromJson(reader); mask = mask and 0xffff7fff.toInt() }
                16 -> { requiresUserInteraction = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xfffeffff.toInt() }
                17 -> { inputArguments = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffdffff.toInt() }
                18 -> { outputArguments = nullableStringAdapter.fromJson(reader); mask = mask and 0xfffbffff.toInt() }
                19 -> { id = nullableStringAdapter.fromJson(reader); mask = mask and 0xfff7ffff.toInt() }
                20 -> { hostMachineName = nullableStringAdapter.fromJson(reader); mask = mask and 0xffefffff.toInt() }
                21 -> { hasMediaRecorded = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xffdfffff.toInt() }
            }
        }
        // Consumes the closing brace, which leaves the reader positioned after this object for any
        // enclosing adapter.
        reader.endObject()

        // The reflected constructor takes the 22 properties, then the int mask, then a marker
        // parameter. It is looked up on first use and stored in constructorRef, so later calls
        // skip the lookup; concurrent first calls may each look it up and store the same
        // constructor.
        @Suppress("UNCHECKED_CAST")
        val constructor = constructorRef
            ?: JobsValue::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, RobotsValue::class.java, ReleaseValue::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
                String::class.java, Boolean::class.javaObjectType, String::class.java,
                String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Arguments must match the parameter types listed above, position for position. Exceptions
        // thrown inside the constructor arrive wrapped in InvocationTargetException.
        return constructor.newInstance(
            key, startTime, endTime, state, jobPriority, robot, release, source, sourceType,
            batchExecutionKey, info, creationTime, startingScheduleId, releaseName, type,
            runtimeType, requiresUserInteraction, inputArguments, outputArguments, id,
            hostMachineName, hasMediaRecorded, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: JobsValue?) {
        // Callers that need to write a null JobsValue must wrap this adapter with nullSafe(),
        // which handles null before this method runs.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every property is written in options order. A null value reaches the writer as JSON
        // null, and the writer drops it together with its name unless it serializes nulls.
        writer.name("Key");                    nullableStringAdapter.toJson(writer, value.key)
        writer.name("StartTime");              nullableStringAdapter.toJson(writer, value.startTime)
        writer.name("EndTime");               nullableStringAdapter.toJson(writer, value.endTime)
        writer.name("State");                  nullableStringAdapter.toJson(writer, value.state)
        writer.name("JobPriority");           nullableStringAdapter.toJson(writer, value.jobPriority)
        writer.name("Robot");                  nullableRobotsValueAdapter.toJson(writer, value.robot)
        writer.name("Release");               nullableReleaseValueAdapter.toJson(writer, value.release)
        writer.name("Source");                 nullableStringAdapter.toJson(writer, value.source)
        writer.name("SourceType");            nullableStringAdapter.toJson(writer, value.sourceType)
        writer.name("BatchExecutionKey");     nullableStringAdapter.toJson(writer, value.batchExecutionKey)
        writer.name("Info");                   nullableStringAdapter.toJson(writer, value.info)
        writer.name("CreationTime");          nullableStringAdapter.toJson(writer, value.creationTime)
        writer.name("StartingScheduleId");    nullableIntAdapter.toJson(writer, value.startingScheduleId)
        writer.name("ReleaseName");           nullableStringAdapter.toJson(writer, value.releaseName)
        writer.name("Type");                   nullableStringAdapter.toJson(writer, value.type)
        writer.name("RuntimeType");           nullableStringAdapter.toJson(writer, value.runtimeType)
        writer.name("RequiresUserInteraction"); nullableBooleanAdapter.toJson(writer, value.requiresUserInteraction)
        writer.name("InputArguments");        nullableStringAdapter.toJson(writer, value.inputArguments)
        writer.name("OutputArguments");       nullableStringAdapter.toJson(writer, value.outputArguments)
        writer.name("Id");                     nullableStringAdapter.toJson(writer, value.id)
        writer.name("HostMachineName");       nullableStringAdapter.toJson(writer, value.hostMachineName)
        writer.name("HasMediaRecorded");     nullableBooleanAdapter.toJson(writer, value.hasMediaRecorded)
        writer.endObject()
    }
}
