/*
 * Weekly schedule: required weekday entries with an optional hour and minute.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeeklyTrigger(
  val weekdays: List<WeekdayTrigger>,
  val atHour: Int?,
  val atMinute: Int?
)
