/*
 * Reads and writes MachineValue as a JSON object whose eight keys are matched by position in
 * options and handed to three shared adapters chosen by value kind. fromJson collects each field
 * into a local and builds one MachineValue only after the object closes. toJson writes the same
 * keys in the same fixed order.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class MachineValueJsonAdapter(moshi: Moshi) : JsonAdapter<MachineValue>() {
    /**
     * The position of each name here is the index that selectName returns, so branches 0 to 7 in
     * fromJson must keep this order; for example "Type" is 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("LicenseKey", "Name", "Description",
            "Type", "NonProductionSlots", "UnattendedSlots", "RobotVersions", "Id")

    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "licenseKey")

    /**
     * The boxed Integer class is requested so the result can be a nullable Int, and this one
     * adapter serves NonProductionSlots, UnattendedSlots and Id.
     */
    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "nonProductionSlots")

    private val nullableListOfRobotVersionAdapter: JsonAdapter<List<RobotVersion>> = moshi.adapter(Types.newParameterizedType(List::class.java, RobotVersion::class.java), emptySet(), "robotVersions")

    /**
     * The capacity 34 is the exact length of GeneratedJsonAdapter(MachineValue), 21 plus 12 plus 1
     * characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("MachineValue").append(')')
    }

    override fun fromJson(reader: JsonReader): MachineValue {
        var licenseKey: String? = null
        var name: String? = null
        var description: String? = null
        var type: String? = null
        var nonProductionSlots: Int? = null
        var unattendedSlots: Int? = null
        var robotVersions: List<RobotVersion>? = null
        var id: Int? = null
        reader.beginObject()
        // A key seen twice keeps its last value, since each branch simply overwrites its local; a
        // key never seen leaves its local null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> licenseKey = nullableStringAdapter.fromJson(reader)
                1 -> name = nullableStringAdapter.fromJson(reader)
                2 -> description = nullableStringAdapter.fromJson(reader)
                3 -> type = nullableStringAdapter.fromJson(reader)
                4 -> nonProductionSlots = nullableIntAdapter.fromJson(reader)
                5 -> unattendedSlots = nullableIntAdapter.fromJson(reader)
                6 -> robotVersions = nullableListOfRobotVersionAdapter.fromJson(reader)
                7 -> id = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MachineValue(
            licenseKey = licenseKey,
            name = name,
            description = description,
            type = type,
            nonProductionSlots = nonProductionSlots,
            unattendedSlots = unattendedSlots,
            robotVersions = robotVersions,
            id = id)
    }

    override fun toJson(writer: JsonWriter, value: MachineValue?) {
        if(value == null) {
            // A null top-level value is rejected here rather than written.
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("LicenseKey")
        nullableStringAdapter.toJson(writer, value.licenseKey)
        writer.name("Name")
        nullableStringAdapter.toJson(writer, value.name)
        writer.name("Description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("Type")
        nullableStringAdapter.toJson(writer, value.type)
        writer.name("NonProductionSlots")
        nullableIntAdapter.toJson(writer, value.nonProductionSlots)
        writer.name("UnattendedSlots")
        nullableIntAdapter.toJson(writer, value.unattendedSlots)
        writer.name("RobotVersions")
        nullableListOfRobotVersionAdapter.toJson(writer, value.robotVersions)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
