/*
 * Holds the "value" array of schedule entries, which may be null.
 */
package com.talsavio.orchestrator.data.model.response

import com.squareup.moshi.JsonClass
import com.talsavio.orchestrator.data.model.ScheduleValue

@JsonClass(generateAdapter = true)
data class SchedulesResponse(
    val value: List<ScheduleValue>?
)
