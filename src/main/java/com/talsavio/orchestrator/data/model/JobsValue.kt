/*
 * Describes one job record decoded from JSON by Moshi, mapping each capitalized JSON key to a
 * Kotlin property through its Json annotation. Every property is nullable and defaults to null, so
 * a payload that omits any key still decodes, leaving that field null. Only release is declared
 * var, so it alone can be replaced in place after parsing; any other change needs the data class
 * copy function.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi codegen builds an adapter for this class at compile time rather than using reflection; the
 * nested robot and release types need adapters of their own to decode.
 */
@JsonClass(generateAdapter = true)
data class JobsValue(
        @Json(name = "Key")
        val key: String? = null,
        @Json(name = "StartTime")
        val startTime: String? = null,
        @Json(name = "EndTime")
        val endTime: String? = null,
        @Json(name = "State")
        val state: String? = null,
        @Json(name = "JobPriority")
        val jobPriority: String? = null,
        @Json(name = "Robot")
        val robot: RobotsValue? = null,
        @Json(name = "Release")
        var release: ReleaseValue? = null,
        @Json(name = "Source")
        val source: String? = null,
        @Json(name = "SourceType")
        val sourceType: String? = null,
        @Json(name = "BatchExecutionKey")
        val batchExecutionKey: String? = null,
        @Json(name = "Info")
        val info: String? = null,
        @Json(name = "CreationTime")
        val creationTime: String? = null,
        @Json(name = "StartingScheduleId")
        val startingScheduleId: Int? = null,
        @Json(name = "ReleaseName")
        val releaseName: String? = null,
        @Json(name = "Type")
        val type: String? = null,
        @Json(name = "RuntimeType")
        val runtimeType: String? = null,
        @Json(name = "RequiresUserInteraction")
        val requiresUserInteraction: Boolean? = null,
        @Json(name = "InputArguments")
        val inputArguments: String? = null,
        @Json(name = "OutputArguments")
        val outputArguments: String? = null,
        @Json(name = "Id")
        val id: String? = null,
        @Json(name = "HostMachineName")
        val hostMachineName: String? = null,
        @Json(name = "HasMediaRecorded")
        val hasMediaRecorded: Boolean? = null
) {
    // These are compile-time constants inlined at each use, and comparing them with decoded text
    // through String equality is case-sensitive.
    companion object {
        const val SOURCE_TYPE_MANUAL = "Manual"
        const val SOURCE_TYPE_QUEUE = "Queue"
        const val SOURCE_TYPE_SCHEDULE = "Schedule"
        const val SOURCE_TYPE_AGENT = "Agent"
    }
}
