/*
 * Reads and writes LogValue as a JSON object with ten capitalised string keys. fromJson matches
 * each key by its position in options, reads the value through one shared String delegate into a
 * local, and calls the LogValue constructor directly once the object closes. toJson writes the
 * same keys in the same order. Every property is a nullable String without a default, so no
 * presence mask or reflection is needed, and absent keys simply stay null.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LogValueJsonAdapter(moshi: Moshi) : JsonAdapter<LogValue>() {

    /**
     * This order fixes the indices matched in fromJson; a new key belongs at the end of the list,
     * or every later branch must be renumbered.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "Level", "WindowsIdentity", "ProcessName", "TimeStamp", "Message",
        "JobKey", "RawMessage", "RobotName", "MachineId", "Id"
    )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "level")

    override fun toString(): String = "GeneratedJsonAdapter(LogValue)"

    /**
     * Although declared nullable, this never returns null; a JSON null input fails in beginObject
     * unless the adapter is wrapped with nullSafe().
     */
    override fun fromJson(reader: JsonReader): LogValue? {
        var level: String? = null;           var windowsIdentity: String? = null
        var processName: String? = null;     var timeStamp: String? = null
        var message: String? = null;         var jobKey: String? = null
        var rawMessage: String? = null;      var robotName: String? = null
        var machineId: String? = null;       var id: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                0  -> level          = nullableStringAdapter.fromJson(reader)
                1  -> windowsIdentity = nullableStringAdapter.fromJson(reader)
                2  -> processName    = nullableStringAdapter.fromJson(reader)
                3  -> timeStamp      = nullableStringAdapter.fromJson(reader)
                4  -> message        = nullableStringAdapter.fromJson(reader)
                5  -> jobKey         = nullableStringAdapter.fromJson(reader)
                6  -> rawMessage     = nullableStringAdapter.fromJson(reader)
                7  -> robotName      = nullableStringAdapter.fromJson(reader)
                8  -> machineId      = nullableStringAdapter.fromJson(reader)
                9  -> id             = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return LogValue(level, windowsIdentity, processName, timeStamp, message,
            jobKey, rawMessage, robotName, machineId, id)
    }

    override fun toJson(writer: JsonWriter, value: LogValue?) {
        // Nulls are refused here; nullSafe() intercepts them before this method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // A null field reaches the writer as JSON null, which the writer omits along with its name
        // unless serializeNulls is on.
        writer.name("Level");          nullableStringAdapter.toJson(writer, value.level)
        writer.name("WindowsIdentity"); nullableStringAdapter.toJson(writer, value.windowsIdentity)
        writer.name("ProcessName");    nullableStringAdapter.toJson(writer, value.processName)
        writer.name("TimeStamp");      nullableStringAdapter.toJson(writer, value.timeStamp)
        writer.name("Message");        nullableStringAdapter.toJson(writer, value.message)
        writer.name("JobKey");         nullableStringAdapter.toJson(writer, value.jobKey)
        writer.name("RawMessage");     nullableStringAdapter.toJson(writer, value.rawMessage)
        writer.name("RobotName");      nullableStringAdapter.toJson(writer, value.robotName)
        writer.name("MachineId");      nullableStringAdapter.toJson(writer, value.machineId)
        writer.name("Id");             nullableStringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
