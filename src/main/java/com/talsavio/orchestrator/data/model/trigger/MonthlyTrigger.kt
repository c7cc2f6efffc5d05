/*
 * Moshi-generated-adapter model of a monthly schedule: weekdays to fire on, optional time and
 * month interval.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonthlyTrigger(
    val weekdays: List<WeekdayTrigger>,
    val atHour: Int?,
    val atMinute: Int?,
    val frequencyInMonths: Int?
)
