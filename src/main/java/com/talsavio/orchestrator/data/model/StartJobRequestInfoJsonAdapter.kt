/*
 * Converts StartJobRequestInfo to and from a JSON object with capitalized keys such as JobsCount.
 * fromJson reads each key into a local variable and builds the object only after the whole object
 * is consumed. Every field except JobsCount is optional. toJson writes all nine keys in one fixed
 * order. Both directions hand values to child adapters that are fetched from the Moshi instance
 * when the adapter is constructed, and one string adapter is shared by five fields.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StartJobRequestInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartJobRequestInfo>() {

    /**
     * selectName returns the position of a key in this list, so the when branches in fromJson must
     * use the same order. Inserting a key here shifts every later index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("InputArguments",
            "JobsCount", "ReleaseKey", "RobotIds", "MachineSessionIds",
            "MachineRobots", "Strategy", "JobPriority", "RuntimeType")

    /**
     * One adapter serves InputArguments, ReleaseKey, Strategy, JobPriority and RuntimeType, so
     * each of them accepts a string or JSON null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "inputArguments")

    /**
     * Non-null Int adapter, so JobsCount has no null value it can yield.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "jobsCount")

    /**
     * Shared by RobotIds and MachineSessionIds. The boxed Long class is the element type because a
     * List's element type must be an object type.
     */
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
                    emptySet(), "robotIds")

    private val nullableListOfMachineRobotAdapter: JsonAdapter<List<MachineRobot>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, MachineRobot::class.java),
                    emptySet(), "machineRobots")

    override fun toString(): String = "GeneratedJsonAdapter(StartJobRequestInfo)"

    override fun fromJson(reader: JsonReader): StartJobRequestInfo {
        var inputArguments: String? = null
        var jobsCount: Int? = null
        var releaseKey: String? = null
        var robotIds: List<Long>? = null
        var machineSessionIds: List<Long>? = null
        var machineRobots: List<MachineRobot>? = null
        var strategy: String? = null
        var jobPriority: String? = null
        var runtimeType: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys match by exact text. If a key is repeated in the input, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
            0 -> inputArguments = nullableStringAdapter.fromJson(reader)

            // JobsCount is the only field that rejects an explicit null. For example,
            // {"JobsCount": null} fails here instead of falling through to construction.
            1 -> jobsCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jobsCount",
                    "JobsCount", reader)

            2 -> releaseKey = nullableStringAdapter.fromJson(reader)

            3 -> robotIds = nullableListOfLongAdapter.fromJson(reader)

            4 -> machineSessionIds = nullableListOfLongAdapter.fromJson(reader)

            5 -> machineRobots = nullableListOfMachineRobotAdapter.fromJson(reader)

            6 -> strategy = nullableStringAdapter.fromJson(reader)

            7 -> jobPriority = nullableStringAdapter.fromJson(reader)

            8 -> runtimeType = nullableStringAdapter.fromJson(reader)
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // The value is skipped whole, nested objects included, so the next hasNext call
                // starts at the following key.
                reader.skipValue()
            }
            }
        }
        reader.endObject()
        // Absent keys stay null, except JobsCount, whose absence throws. For example,
        // {"JobsCount": 2} yields an object with jobsCount 2 and every other field null.
        return StartJobRequestInfo(
                inputArguments = inputArguments,
                jobsCount = jobsCount ?: throw Util.missingProperty("jobsCount", "JobsCount",
                        reader), releaseKey = releaseKey, robotIds = robotIds,
                machineSessionIds = machineSessionIds, machineRobots = machineRobots,
                strategy = strategy, jobPriority = jobPriority,
                runtimeType = runtimeType)
    }

    override fun toJson(writer: JsonWriter, value: StartJobRequestInfo?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written on every call, null fields included. Whether a null field actually
        // appears in the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("InputArguments")
        nullableStringAdapter.toJson(writer, value.inputArguments)
        writer.name("JobsCount")
        intAdapter.toJson(writer, value.jobsCount)
        writer.name("ReleaseKey")
        nullableStringAdapter.toJson(writer, value.releaseKey)
        writer.name("RobotIds")
        nullableListOfLongAdapter.toJson(writer, value.robotIds)
        writer.name("MachineSessionIds")
        nullableListOfLongAdapter.toJson(writer, value.machineSessionIds)
        writer.name("MachineRobots")
        nullableListOfMachineRobotAdapter.toJson(writer, value.machineRobots)
        writer.name("Strategy")
        nullableStringAdapter.toJson(writer, value.strategy)
        writer.name("JobPriority")
        nullableStringAdapter.toJson(writer, value.jobPriority)
        writer.name("RuntimeType")
        nullableStringAdapter.toJson(writer, value.runtimeType)
        writer.endObject()
    }
}
