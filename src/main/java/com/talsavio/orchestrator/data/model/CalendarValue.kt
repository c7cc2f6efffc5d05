/*
 * Calendar record with an id, a name and a time zone id, mapped to PascalCase JSON keys through
 * @Json.
 */
package com.talsavio.orchestrator.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CalendarValue(
  @Json(name = "Id")
  val id: Int?,
  @Json(name = "Name")
  val name: String?,
  @Json(name = "TimeZoneId")
  val timeZoneId: String?,
)
