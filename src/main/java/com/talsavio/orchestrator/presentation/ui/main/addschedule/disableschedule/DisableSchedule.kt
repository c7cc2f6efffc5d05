/*
 * Holds the enabled flag, date and time for disabling a schedule as editable strings, and derives
 * from them a future check, a timestamp, and the year/month/day and hour/minute arrays used to
 * seed the pickers. Each derived value joins the two strings as "date time" and parses the result
 * with the shared disable-schedule formatter. On a parse failure the error is logged and reported,
 * and a fallback value is returned instead. Because this is a data class with mutable fields,
 * equality compares all three fields.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.misc.DateTimeUtils
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Holds the date and time at which a schedule gets disabled.
 */
data class DisableSchedule(
    var isEnabled: Boolean = false,
    var dateString: String = buildCurrentDate(),
    var timeString: String = "00:00"
) {
    companion object {
        /**
         * Builds month/day/year with no zero padding, so month 3, day 7 gives "3/7/" followed by
         * the year; setDate in the view model writes the same shape.
         */
        private fun buildCurrentDate(): String {
            val now = DateTimeUtils.currentLocalDateTime()
            return "${now.monthValue}/${now.dayOfMonth}/${now.year}"
        }
    }

    fun getDateTime() = "$dateString $timeString"

    private fun getDateTimeFormatter(): DateTimeFormatter =
        DateTimeUtils.dateFormatters.disableScheduleDateTimeFormatter

    private fun isDateTimeInFuture(): Boolean {
        return try {
            val selected = getDateTime()
            LocalDateTime.parse(
                selected,
                getDateTimeFormatter()
            ).isAfter(DateTimeUtils.currentLocalDateTime())
        } catch (exception: Exception) {
            Logger2.logMessageAndReport(
                "DisableSchedule", "isDateTimeInFuture",
                "Exception checking $dateString $timeString", exception
            )
            // Any parse failure counts as not in the future, so toggleSchedule then neither stores
            // the schedule nor reports a save.
            return false
        }
    }

    val isScheduledInFuture: Boolean
        get() = isDateTimeInFuture()

    /**
     * Formats the selected date and time as a timestamp, or returns null
     * if they can't be parsed.
     */
    fun toTimestamp(): String? {
        return try {
            val selected = getDateTime()
            val date = getDateTimeFormatter().parse(selected)
            DateTimeUtils.dateFormatters.timestampFormatter.format(date)
        } catch (exception: Exception) {
            Logger2.logMessageAndReport(
                "DisableSchedule",
                "generateTimestamp",
                "Exception formatting $dateString $timeString",
                exception
            )

            null
        }
    }

    /**
     * Get the stored date string as an integer array.
     */
    val dateArray: IntArray
        get() {
            return try {
                val selected = getDateTime()
                // Parsing the joined date-time string into a LocalDate keeps only the date part,
                // and timeArray does the same for the time part.
                val parsed = LocalDate.parse(selected, getDateTimeFormatter())
                intArrayOf(
                    parsed.year,
                    parsed.monthValue,
                    parsed.dayOfMonth
                )
            } catch (exception: Exception) {
                Logger2.logMessageAndReport(
                    "DisableSchedule", "getTimeArray",
                    "Exception converting $dateString $timeString", exception
                )
                intArrayOf(1, 1, 1)
            }
        }

    /**
     * Get the stored time string as an integer array.
     */
    val timeArray: IntArray
        get() {
            return try {
                val selected = getDateTime()
                val parsed = LocalTime.parse(selected, getDateTimeFormatter())
                intArrayOf(parsed.hour, parsed.minute)
            } catch (exception: Exception) {
                Logger2.logMessageAndReport(
                    "DisableSchedule", "getTimeArray",
                    "Exception converting $dateString $timeString", exception
                )
                intArrayOf(0, 0)
            }
        }

    /**
     * Restores the constructor defaults, so a reset schedule equals a fresh DisableSchedule()
     * built on the same day.
     */
    fun reset() {
        isEnabled = false
        dateString = buildCurrentDate()
        timeString = "00:00"
    }
}
