/*
 * Carries a queue record's settings to and from JSON through Moshi's generated adapter. Each
 * camelCase property maps to the PascalCase key named in its @Json annotation.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable. The first ten have no default, so callers must pass each one, even if
 * only as null. The three JSON schema strings default to null and can be left out.
 */
@JsonClass(generateAdapter = true)
data class AddQueueRequest(
        @Json(name = "Id")
        val id: Int?,
        @Json(name = "Name")
        val name: String?,
        @Json(name = "Description")
        val description: String?,
        @Json(name = "MaxNumberOfRetries")
        val maxNumberOfRetries: Int?,
        @Json(name = "AcceptAutomaticallyRetry")
        val acceptAutomaticallyRetry: Boolean?,
        @Json(name = "EnforceUniqueReference")
        val enforceUniqueReference: Boolean?,
        @Json(name = "ReleaseId")
        val releaseId: Int?,
        @Json(name = "ProcessScheduleId")
        val processScheduleId: Int?,
        @Json(name = "SlaInMinutes")
        val slaInMinutes: Int?,
        @Json(name = "RiskSlaInMinutes")
        val riskSlaInMinutes: Int?,
        @Json(name = "SpecificDataJsonSchema")
        val specificDataJsonSchema: String? = null,
        @Json(name = "OutputDataJsonSchema")
        val outputDataJsonSchema: String? = null,
        @Json(name = "AnalyticsDataJsonSchema")
        val analyticsDataJsonSchema: String? = null
)
