/*
 * Holds a daily trigger's hour and minute, each possibly null.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DailyTrigger(
    val atHour: Int?,
    val atMinute: Int?
)
