/*
 * Turns a duration in seconds into localized text, splitting it into whole units and keeping the
 * fractional second only where whole seconds are shown.
 */
package com.talsavio.orchestrator.misc

import java.text.DecimalFormat
import kotlin.math.floor
import com.talsavio.orchestrator.R

/**
 * Zero parts become an empty string. Non-empty parts end with a space, which formatDuration trims at the
 * end.
 */
private fun formatHours(hours: Double) =
    if (hours > 0) "${hours.toInt()} ${localizedString(R.string.duration_hours)} " else ""

private fun formatMinutes(minutes: Double) =
    if (minutes > 0) "${minutes.toInt()} ${localizedString(R.string.duration_minutes)} " else ""

private fun formatSeconds(seconds: Double) =
    if (seconds > 0) "${seconds.toInt()} ${localizedString(R.string.duration_seconds)} " else ""


/**
 * Each unit is floored after a modulo, so 3725.0 gives days 0, hours 1, minutes 2, seconds 5 and a
 * fraction of 0.
 */
fun formatDuration(duration: Double): String {
    val secPerMinute = 60
    val minutesFromSec = duration / secPerMinute
    val hoursFromMinutes = minutesFromSec / secPerMinute
    val hoursPerDay = 24

    val days = floor(hoursFromMinutes / hoursPerDay)
    val hours = floor(hoursFromMinutes % hoursPerDay)
    val minutes = floor(minutesFromSec % secPerMinute)
    val seconds = floor(duration % secPerMinute)
    // Only the part below one second, for example 0.5 for 12.5.
    val secondsWithSuffix = duration - floor(duration)

    // Under one minute the seconds are always printed, even when zero, so 0.0 still gives a count
    // of 0 with the seconds text.
    return if (days == 0.0 && hours == 0.0 && minutes == 0.0) {
        formatSecondsFraction(seconds, secondsWithSuffix)
    } else {
        "%s%s%s%s".format(
            formatHours(days),
            formatMinutes(hours),
            formatSeconds(minutes),
            formatSecondsFractionOptional(seconds, secondsWithSuffix)
        ).trim()
    }
}

private fun formatSecondsFraction(seconds: Double, secondsWithSuffix: Double) : String {
    val textSeconds = localizedString(R.string.duration_seconds_text)
    // The pattern has no integer digits, so a fraction of 0.5 becomes .50 and is appended to the
    // whole seconds: 12.5 gives 12.50.
    val secWithSuffix = DecimalFormat("#.00").format(secondsWithSuffix)
    return if (secondsWithSuffix > 0) {
        "${seconds.toInt()}$secWithSuffix $textSeconds"
    } else {
        "${seconds.toInt()} $textSeconds"
    }
}

private fun formatSecondsFractionOptional(seconds: Double, secondsWithSuffix: Double) : String  {
    val textSeconds = localizedString(R.string.duration_seconds_text)
    val secWithSuffix = DecimalFormat("#.00").format(secondsWithSuffix)
    return when {
        seconds > 0 && secondsWithSuffix > 0 -> "${seconds.toInt()}$secWithSuffix $textSeconds"
        // A fraction with zero whole seconds prints nothing, so 60.5 shows only the minute part.
        seconds == 0.0 && secondsWithSuffix > 0 -> ""
        else -> "${seconds.toInt()} $textSeconds"
    }
}
