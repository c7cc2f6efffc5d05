/*
 * Holds one queue definition read from JSON objects with capitalized keys. Every property is
 * nullable and defaults to null, so an object missing any key still decodes.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi uses the QueueDefinitionValueJsonAdapter class below instead of
 * reflection to read and write this type.
 */
@JsonClass(generateAdapter = true)
data class QueueDefinitionValue(
    @Json(name = "Id") val id: Int? = null,
    @Json(name = "Name") val name: String? = null,
    @Json(name = "Description") val description: String? = null,
    @Json(name = "MaxNumberOfRetries") val maxNumberOfRetries: Int? = null,
    @Json(name = "AcceptAutomaticallyRetry") val acceptAutomaticallyRetry: Boolean? = null,
    @Json(name = "EnforceUniqueReference") val enforceUniqueReference: Boolean? = null,
    @Json(name = "ReleaseId") val releaseId: Int? = null,
    @Json(name = "ProcessScheduleId") val processScheduleId: Int? = null,
    @Json(name = "SlaInMinutes") val slaInMinutes: Int? = null,
    @Json(name = "RiskSlaInMinutes") val riskSlaInMinutes: Int? = null,
)
