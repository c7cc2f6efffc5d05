/*
 * Builds a readable duration from the days, hours and minutes of a DaysHoursMinutes, using
 * localized singular or plural strings for each part.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DaysHoursMinutes

fun formatDuration(duration: DaysHoursMinutes?): String {
    val minutesString = if ((duration?.minutes ?: 0) > 0) {
        if (duration?.minutes == 1L) localizedString(R.string.date_time_minute)
        else localizedString(R.string.date_time_minutes, duration?.minutes ?: 0)
    } else ""

    val hoursString = if ((duration?.hours ?: 0) > 0) {
        if (duration?.hours == 1L) localizedString(R.string.date_time_hour)
        else localizedString(R.string.date_time_hours, duration?.hours ?: 0)
    } else ""

    val daysString = if ((duration?.days ?: 0) > 0) {
        if (duration?.days == 1L) localizedString(R.string.date_time_day)
        else localizedString(R.string.date_time_days, duration?.days ?: 0)
    } else ""

    // Zero or negative parts give empty strings, which trim drops at the ends; for example 0 days,
    // 1 hour and 0 minutes yields only the hour text, and a null duration yields an empty string.
    return String.format("%s %s %s", daysString, hoursString, minutesString).trim()
}
