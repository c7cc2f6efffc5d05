/*
 * Converts ScheduleJobRequest objects to and from JSON objects whose keys are capitalized, using
 * Moshi. fromJson matches each key by its index in the options table, reads the value with one of
 * five shared value adapters, and holds it in a local variable. When the object closes, it builds
 * the request from those locals. toJson writes the same 31 keys in the same order as the table,
 * and the two directions must stay in step. ExecutorRobots is the only key whose absence or null
 * value makes reading fail; every other field stays null.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.talsavio.orchestrator.presentation.ui.main.addschedule.schedulejob.RobotId

/**
 * Takes the Moshi instance only to look up the value adapters once at construction, so each later
 * read or write reuses them without another lookup.
 */
class ScheduleJobRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleJobRequest>() {
    /**
     * selectName returns a key's position in this list, and fromJson's when branches 0 to 30
     * depend on that position. Inserting or reordering a name here without renumbering those
     * branches silently stores values in the wrong fields. For example, "Id" is position 5 and
     * must stay paired with branch 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Enabled",
            "EnvironmentName", "ExecutorRobots", "MachineRobots", "ExternalJobKey", "Id", "InputArguments",
            "Name", "PackageName", "ReleaseId", "ReleaseKey", "ReleaseName", "QueueDefinitionId",
            "QueueDefinitionName", "ItemsActivationThreshold", "MaxJobsForActivation",
            "ItemsPerJobActivationTarget", "JobPriority", "RuntimeType", "StartProcessCron",
            "StartProcessCronDetails", "StartProcessCronSummary", "StartProcessNextOccurrence",
            "StopStrategy", "StopProcessDate", "StopProcessExpression", "StartStrategy",
            "TimeZoneIana", "TimeZoneId", "UseCalendar", "CalendarId")


    /**
     * Uses the boxed Boolean type rather than the primitive, so a JSON null reads as null instead
     * of failing. Both Enabled and UseCalendar share it, whatever field name is passed in.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "enabled")

    /**
     * Shared by every string-valued key, which covers 21 of the 31. JSON null reads as null.
     */
    private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "environmentName")

    /**
     * Unlike the other adapters, a null result from this one is turned into an error in fromJson,
     * because ExecutorRobots must be present and non-null.
     */
    private val listOfRobotIdAdapter: JsonAdapter<List<RobotId>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, RobotId::class.java), emptySet(), "executorRobots")

    /**
     * MachineRobots may be null or absent, so its result is stored without a check.
     */
    private val nullableListOfMachineRobotAdapter: JsonAdapter<List<MachineRobot>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, MachineRobot::class.java), emptySet(), "machineRobots")


    /**
     * Uses the boxed Integer type so that Id, ReleaseId, the queue and activation counts,
     * StartStrategy and CalendarId can all come back null.
     */
    private val nullableIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType, emptySet(), "id")

    /**
     * Gives a fixed label for this adapter when it appears in logs or error messages.
     */
    override fun toString() = "GeneratedJsonAdapter(ScheduleJobRequest)"

    /**
     * Reads one JSON object. Keys may come in any order. If a key appears twice, the later value
     * overwrites the earlier one, because each branch simply reassigns its local.
     */
    override fun fromJson(reader: JsonReader): ScheduleJobRequest {
        // Every local starts as null, so a key missing from the JSON leaves its field null, except
        // for executorRobots, which is checked after the loop.
        var enabled: Boolean? = null
        var environmentName: String? = null
        var executorRobots: List<RobotId>? = null
        var machineRobots: List<MachineRobot>? = null
        var externalJobKey: String? = null
        var id: Int? = null
        var inputArguments: String? = null
        var name: String? = null
        var packageName: String? = null
        var releaseId: Int? = null
        var releaseKey: String? = null
        var releaseName: String? = null
        var queueDefinitionId: Int? = null
        var queueDefinitionName: String? = null
        var itemsActivationThreshold: Int? = null
        var maxJobsForActivation: Int? = null
        var itemsPerJobActivationTarget: Int? = null
        var jobPriority: String? = null
        var runtimeType: String? = null
        var startProcessCron: String? = null
        var startProcessCronDetails: String? = null
        var startProcessCronSummary: String? = null
        var startProcessNextOccurrence: String? = null
        var stopStrategy: String? = null
        var stopProcessDate: String? = null
        var stopProcessExpression: String? = null
        var startStrategy: Int? = null
        var timeZoneIana: String? = null
        var timeZoneId: String? = null
        var useCalendar: Boolean? = null
        var calendarId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // For a name not in options, selectName returns -1 and the else branch handles it.
            when (reader.selectName(options)) {
                0 -> enabled = nullableBooleanAdapter.fromJson(reader)
                1 -> environmentName = nullableStringAdapter.fromJson(reader)
                // An explicit JSON null for ExecutorRobots fails right away, and the error names
                // both the Kotlin property and the JSON key along with the reader's path.
                2 -> executorRobots = listOfRobotIdAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("executorRobots", "ExecutorRobots", reader)
                3 -> machineRobots = nullableListOfMachineRobotAdapter.fromJson(reader)
                4 -> externalJobKey = nullableStringAdapter.fromJson(reader)
                5 -> id = nullableIntAdapter.fromJson(reader)
                6 -> inputArguments = nullableStringAdapter.fromJson(reader)
                7 -> name = nullableStringAdapter.fromJson(reader)
                8 -> packageName = nullableStringAdapter.fromJson(reader)
                9 -> releaseId = nullableIntAdapter.fromJson(reader)
                10 -> releaseKey = nullableStringAdapter.fromJson(reader)
                11 -> releaseName = nullableStringAdapter.fromJson(reader)
                12 -> queueDefinitionId = nullableIntAdapter.fromJson(reader)
                13 -> queueDefinitionName = nullableStringAdapter.fromJson(reader)
                14 -> itemsActivationThreshold = nullableIntAdapter.fromJson(reader)
                15 -> maxJobsForActivation = nullableIntAdapter.fromJson(reader)
                16 -> itemsPerJobActivationTarget = nullableIntAdapter.fromJson(reader)
                17 -> jobPriority = nullableStringAdapter.fromJson(reader)
                18 -> runtimeType = nullableStringAdapter.fromJson(reader)
                19 -> startProcessCron = nullableStringAdapter.fromJson(reader)
                20 -> startProcessCronDetails = nullableStringAdapter.fromJson(reader)
                21 -> startProcessCronSummary = nullableStringAdapter.fromJson(reader)
                22 -> startProcessNextOccurrence = nullableStringAdapter.fromJson(reader)
                23 -> stopStrategy = nullableStringAdapter.fromJson(reader)
                24 -> stopProcessDate = nullableStringAdapter.fromJson(reader)
                25 -> stopProcessExpression = nullableStringAdapter.fromJson(reader)
                26 -> startStrategy = nullableIntAdapter.fromJson(reader)
                27 -> timeZoneIana = nullableStringAdapter.fromJson(reader)
                28 -> timeZoneId = nullableStringAdapter.fromJson(reader)
                29 -> useCalendar = nullableBooleanAdapter.fromJson(reader)
                30 -> calendarId = nullableIntAdapter.fromJson(reader)
                else -> {
                    // Unknown key: skip both the name and its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The object must be closed before the constructor call, so the reader has fully consumed
        // this object when it returns.
        reader.endObject()
        // Arguments are passed by position and follow the options order. For example, the
        // thirteenth argument is queueDefinitionId, read from "QueueDefinitionId". A change to the
        // constructor's parameter order must be mirrored here.
        return ScheduleJobRequest(enabled,
                environmentName,
                executorRobots ?: throw Util.missingProperty("executorRobots", "ExecutorRobots",
                        reader),
                machineRobots,
                externalJobKey,
                id,
                inputArguments,
                name,
                packageName,
                releaseId,
                releaseKey,
                releaseName,
                queueDefinitionId,
                queueDefinitionName,
                itemsActivationThreshold,
                maxJobsForActivation,
                itemsPerJobActivationTarget,
                jobPriority,
                runtimeType,
                startProcessCron,
                startProcessCronDetails,
                startProcessCronSummary,
                startProcessNextOccurrence,
                stopStrategy,
                stopProcessDate,
                stopProcessExpression,
                startStrategy,
                timeZoneIana,
                timeZoneId,
                useCalendar,
                calendarId)
    }

    /**
     * Writes every property under a fixed key in the same order as options. The JSON keys
     * QueueDefinitionId, QueueDefinitionName, ItemsActivationThreshold and
     * ItemsPerJobActivationTarget are filled from properties with shorter names.
     */
    override fun toJson(writer: JsonWriter, value: ScheduleJobRequest?) {
        // This adapter does not accept a null top-level value itself. Callers that may pass null
        // must wrap it with nullSafe().
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Each name is written before its value. Whether a key with a null value is kept or
        // dropped depends on the writer's serializeNulls setting, not on this code.
        writer.name("Enabled")
        nullableBooleanAdapter.toJson(writer, value.enabled)
        writer.name("EnvironmentName")
        nullableStringAdapter.toJson(writer, value.environmentName)
        writer.name("ExecutorRobots")
        // executorRobots goes through the same adapter that fromJson requires to be non-null, so a
        // request built by fromJson always writes a list here.
        listOfRobotIdAdapter.toJson(writer, value.executorRobots)
        writer.name("MachineRobots")
        nullableListOfMachineRobotAdapter.toJson(writer, value.machineRobots)
        writer.name("ExternalJobKey")
        nullableStringAdapter.toJson(writer, value.externalJobKey)
        writer.name("Id")
        nullableIntAdapter.toJson(writer, value.id)
        writer.name("InputArguments")
        nullableStringAdapter.toJson(writer, value.inputArguments)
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
        writer.name("QueueDefinitionId")
        // Reads the queueId property but writes it under "QueueDefinitionId", the same key
        // fromJson reads into the queueDefinitionId argument, so reading back what was written
        // restores the value.
        nullableIntAdapter.toJson(writer, value.queueId)
        writer.name("QueueDefinitionName")
        nullableStringAdapter.toJson(writer, value.queueName)
        writer.name("ItemsActivationThreshold")
        nullableIntAdapter.toJson(writer, value.activationThreshold)
        writer.name("MaxJobsForActivation")
        nullableIntAdapter.toJson(writer, value.maxJobsForActivation)
        writer.name("ItemsPerJobActivationTarget")
        // activationTarget is written as ItemsPerJobActivationTarget, and activationThreshold just
        // above is written as ItemsActivationThreshold. Both keys keep the names that fromJson
        // expects.
        nullableIntAdapter.toJson(writer, value.activationTarget)
        writer.name("JobPriority")
        nullableStringAdapter.toJson(writer, value.jobPriority)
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
        writer.name("StopStrategy")
        nullableStringAdapter.toJson(writer, value.stopStrategy)
        writer.name("StopProcessDate")
        nullableStringAdapter.toJson(writer, value.stopProcessDate)
        writer.name("StopProcessExpression")
        nullableStringAdapter.toJson(writer, value.stopProcessExpression)
        writer.name("StartStrategy")
        nullableIntAdapter.toJson(writer, value.startStrategy)
        writer.name("TimeZoneIana")
        nullableStringAdapter.toJson(writer, value.timeZoneIana)
        writer.name("TimeZoneId")
        nullableStringAdapter.toJson(writer, value.timeZoneId)
        writer.name("UseCalendar")
        nullableBooleanAdapter.toJson(writer, value.useCalendar)
        writer.name("CalendarId")
        nullableIntAdapter.toJson(writer, value.calendarId)
        // Closes the object only after all 31 keys, so a failure in any value adapter leaves the
        // writer in the middle of an object.
        writer.endObject()
    }
}
