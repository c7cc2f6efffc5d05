/*
 * Converts a MachineLicenseRuntimeValue to and from a JSON object whose nine PascalCase keys map
 * to its nine properties. fromJson matches each name against the options table and reads the value
 * with one of three shared nullable adapters, chosen by type. It builds the object once the reader
 * leaves it: absent keys stay null, unknown keys are skipped and no key is required. toJson writes
 * every key in the same order, null values included, subject to how the writer handles nulls.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MachineLicenseRuntimeValueJsonAdapter(moshi: Moshi) : JsonAdapter<MachineLicenseRuntimeValue>() {
    /**
     * Position sets the index that selectName returns: "Key" is 4 and lands in the 4 branch, so
     * the when below must follow this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Enabled",
        "ExecutingCount",
        "IsLicensed",
        "IsOnline",
        "Key",
        "MachineId",
        "MachineName",
        "RobotsCount",
        "Runtimes"
    )
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")
    /**
     * One Int? adapter serves executingCount, machineId, robotsCount and runtimes; the field name
     * passed in only labels it.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "executingCount")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): MachineLicenseRuntimeValue {
        var enabled: Boolean? = null
        var executingCount: Int? = null
        var isLicensed: Boolean? = null
        var isOnline: Boolean? = null
        var key: String? = null
        var machineId: Int? = null
        var machineName: String? = null
        var robotsCount: Int? = null
        var runtimes: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown property: skip its name and value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> enabled = nullableBooleanAdapter.fromJson(reader)
                1 -> executingCount = nullableIntAdapter.fromJson(reader)
                2 -> isLicensed = nullableBooleanAdapter.fromJson(reader)
                3 -> isOnline = nullableBooleanAdapter.fromJson(reader)
                4 -> key = nullableStringAdapter.fromJson(reader)
                5 -> machineId = nullableIntAdapter.fromJson(reader)
                6 -> machineName = nullableStringAdapter.fromJson(reader)
                7 -> robotsCount = nullableIntAdapter.fromJson(reader)
                8 -> runtimes = nullableIntAdapter.fromJson(reader)
            }
        }
        reader.endObject()

        // Arguments are positional and must follow the constructor's order; swapping two Int?
        // fields here would still compile but mix up their values.
        return MachineLicenseRuntimeValue(
            enabled,
            executingCount,
            isLicensed,
            isOnline,
            key,
            machineId,
            machineName,
            robotsCount,
            runtimes
        )
    }

    override fun toJson(writer: JsonWriter, value: MachineLicenseRuntimeValue?) {
        // A top-level null is refused, and the message points callers to nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Enabled")
        nullableBooleanAdapter.toJson(writer, value.enabled)

        writer.name("ExecutingCount")
        nullableIntAdapter.toJson(writer, value.executingCount)

        writer.name("IsLicensed")
        nullableBooleanAdapter.toJson(writer, value.isLicensed)

        writer.name("IsOnline")
        nullableBooleanAdapter.toJson(writer, value.isOnline)

        writer.name("Key")
        nullableStringAdapter.toJson(writer, value.key)

        writer.name("MachineId")
        nullableIntAdapter.toJson(writer, value.machineId)

        writer.name("MachineName")
        nullableStringAdapter.toJson(writer, value.machineName)

        writer.name("RobotsCount")
        nullableIntAdapter.toJson(writer, value.robotsCount)

        writer.name("Runtimes")
        nullableIntAdapter.toJson(writer, value.runtimes)

        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(MachineLicenseRuntimeValue)"
}
