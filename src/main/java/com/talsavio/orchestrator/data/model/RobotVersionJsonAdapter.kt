/*
 * Reads and writes RobotVersion as a JSON object with the keys "Count", "Version" and "MachineId",
 * using one nullable String adapter for all three.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * [JsonAdapter] for RobotVersion.
 */
class RobotVersionJsonAdapter(moshi: Moshi) : JsonAdapter<RobotVersion>() {
    /**
     * selectName returns the index of a key in this list, and the branches in fromJson follow that
     * index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Count", "Version", "MachineId")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "count")

    override fun toString(): String = "GeneratedJsonAdapter(RobotVersion)"

    override fun fromJson(reader: JsonReader): RobotVersion {
        reader.beginObject()
        var count: String? = null
        var version: String? = null
        var machineId: String? = null
        // Any missing key stays null, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> count = nullableStringAdapter.fromJson(reader)
                1 -> version = nullableStringAdapter.fromJson(reader)
                2 -> machineId = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RobotVersion(count = count, version = version, machineId = machineId)
    }

    /**
     * This throws when given null, so nullable writes need the nullSafe() wrapper.
     */
    override fun toJson(writer: JsonWriter, value: RobotVersion?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Count"); nullableStringAdapter.toJson(writer, value.count)
        writer.name("Version"); nullableStringAdapter.toJson(writer, value.version)
        writer.name("MachineId"); nullableStringAdapter.toJson(writer, value.machineId)
        writer.endObject()
    }
}
