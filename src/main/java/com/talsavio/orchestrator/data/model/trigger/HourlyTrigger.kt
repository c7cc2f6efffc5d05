/*
 * Holds an hourly trigger's interval in hours and its minute, both nullable.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HourlyTrigger(
    val frequencyInHours: Int?,
    val atMinute: Int?
)
