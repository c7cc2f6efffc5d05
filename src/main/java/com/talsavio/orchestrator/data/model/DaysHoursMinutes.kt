/*
 * Bundles three Long counts named days, hours and minutes.
 */
package com.talsavio.orchestrator.data.model

data class DaysHoursMinutes(
    val days: Long,
    val hours: Long,
    val minutes: Long
)
