/*
 * A list of CalendarValue items plus the count read from the "@odata.count" key.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalendarsResponse(
  @Json(name = "@odata.count")
  val count: Int?,
  val value: List<CalendarValue>?,
)
