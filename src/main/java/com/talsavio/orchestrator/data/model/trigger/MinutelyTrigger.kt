/*
 * Holds a minutely trigger's single minute value, which may be null.
 */
package com.talsavio.orchestrator.data.model.trigger

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MinutelyTrigger(
    val atMinute: Int?
)
