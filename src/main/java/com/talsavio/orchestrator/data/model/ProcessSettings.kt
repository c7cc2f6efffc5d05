/*
 * Holds optional process settings in which every property defaults to null;
 * ProcessSettingsJsonAdapter maps each property to a capitalized JSON key.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Kotlin name alwaysRunningProcess differs from its JSON key "AlwaysRunning", so code and
 * payloads refer to it by different names.
 */
@JsonClass(generateAdapter = true)
data class ProcessSettings(
    @Json(name = "AutoStartProcess") val autoStartProcess: Boolean? = null,
    @Json(name = "AlwaysRunning") val alwaysRunningProcess: Boolean? = null,
    @Json(name = "Duration") val duration: Int? = null,
    @Json(name = "ErrorRecordingEnabled") val errorRecordingEnabled: Boolean? = null,
    @Json(name = "Frequency") val frequency: Int? = null,
    @Json(name = "Quality") val quality: Int? = null
)
