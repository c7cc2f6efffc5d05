/*
 * Moshi-serialized trigger with a type code, optional settings for each frequency, and an optional
 * cron expression.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Trigger(
    val type: Int?,
    val minutely: MinutelyTrigger?,
    val hourly: HourlyTrigger?,
    val daily: DailyTrigger?,
    val weekly: WeeklyTrigger?,
    val monthly: MonthlyTrigger?,
    val advancedCronExpression: String?
)
