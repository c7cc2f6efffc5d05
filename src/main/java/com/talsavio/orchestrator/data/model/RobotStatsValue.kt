/*
 * Holds nullable robot counts per category; each property is read from and written to the JSON key
 * given in its @Json name, for example "DU-SRV" for documentUnderstanding.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RobotStatsValue(
    @Json(name = "Attended") val attended: Int?,
    @Json(name = "Unattended") val unattended: Int?,
    @Json(name = "NonProduction") val nonProduction: Int?,
    @Json(name = "Development") val development: Int?,
    @Json(name = "StudioPro") val studioPro: Int?,
    @Json(name = "Headless") val headless: Int?,
    @Json(name = "StudioX") val studioX: Int?,
    @Json(name = "TestAutomation") val testAutomation: Int?,
    @Json(name = "ABBYY") val abbyy: Int?,
    @Json(name = "DU-SRV") val documentUnderstanding: Int?,
)
