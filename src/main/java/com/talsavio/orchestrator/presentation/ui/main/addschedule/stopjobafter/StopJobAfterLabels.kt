package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString

/**
 * Formats labels shown for the stop job after options.
 */
object StopJobAfterLabels {
    /** Creates the day label for a selected day count. */
    fun dayLabel(days: Int): String = singularOrPlural(days, R.string.d_day, R.string.d_days)

    /** Creates the hour label for a selected hour count. */
    fun hourLabel(hours: Int): String = singularOrPlural(hours, R.string.two_hours, R.string.two_hours_plural)

    /** Creates the minute label for a selected minute count. */
    fun minuteLabel(minutes: Int): String = singularOrPlural(minutes, R.string.two_minutes, R.string.two_minutes_plural)

    private fun singularOrPlural(value: Int, singular: Int, plural: Int): String {
        // Only a count of exactly 1 takes the singular string, so 0 and any larger count use the
        // plural. For example, 0 gives the plural day label. The count itself is passed as the
        // format argument.
        return localizedString(if (value == 1) singular else plural, value)
    }
}
