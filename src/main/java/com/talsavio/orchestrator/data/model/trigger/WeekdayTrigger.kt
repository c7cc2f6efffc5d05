/*
 * One weekday entry of a WeeklyTrigger: three optional strings.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WeekdayTrigger(
  val id: String?,
  val weekly: String?,
  val monthly: String?
)
