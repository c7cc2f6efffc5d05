/*
 * Parses ISO date strings, converts between Instant, Date, Calendar and LocalDateTime, and formats
 * results for display. Zones and patterns come from the shared dateFormatters instance. Most parse
 * and format helpers catch failures, report them through logParseError and return null or an empty
 * string instead of throwing. getDateTimeDifference is the longest path: it parses the input and
 * measures seconds, minutes and years directly and hours, days and months through
 * getRoundedDifference. It then picks a unit by fixed thresholds and passes a string resource id
 * and value to localizedString, long form for future dates and short form for past ones.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.DaysHoursMinutes
import org.apache.commons.lang3.time.DateUtils
import java.time.DateTimeException
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.ceil

object DateTimeUtils {
    /** The object itself, for callers that read it as [DateTimeUtils.instance]. */
    val instance: DateTimeUtils get() = this

    /**
     * The zone and formatters read by the methods below; changing its currentZone shifts every
     * zone-dependent result here.
     */
    val dateFormatters = DateFormatters()

    /**
     * Unit picked by getDateTimeDifference; each value maps to one plural and one singular
     * resource in localizedDifference and localizedShortDifference.
     */
    enum class DifferenceUnit {
        SECONDS, MINUTES, HOURS, DAYS, MONTHS, YEARS
    }

    /**
     * Rounds a date to the specified unit and returns its dates difference from now
     *
     * @param dateString Date to parse
     * @param roundingField [Calendar] field to round to
     * @param timeZone Optional parameter for setting the time zone
     * @return [Long]
     */
    private fun getRoundedDifference(
        dateString: String,
        roundingField: Int,
        timeZone: String? = null
    ): Long {
        // Whole seconds only: a fraction such as .750 is dropped before rounding. A malformed
        // string throws here, and getDateTimeDifference catches it.
        val dateFromString = Instant.parse(dateString).epochSecond.times(1000)
        val date = Date(dateFromString)

        val roundedNextRunInstant: Instant
        val roundedNowInstant: Instant
        val chronoUnit: ChronoUnit

        // Both the target and now are rounded the same way, so the result counts boundaries
        // crossed. For example, 10:20 and a now of 12:40 round to 10:00 and 13:00, giving 3 hours.
        // Calendar.HOUR and Calendar.MONTH are matched explicitly, and any other field, including
        // DAY_OF_MONTH, rounds to the day. DateUtils.round works on a default Calendar, so
        // rounding uses the JVM default zone whatever timeZone is passed.
        when (roundingField) {
            Calendar.HOUR -> {
                roundedNextRunInstant = date.run {
                    DateUtils.round(
                        this,
                        Calendar.HOUR
                    ).toInstant()
                }
                roundedNowInstant = Date().run {
                    DateUtils.round(
                        this,
                        Calendar.HOUR
                    ).toInstant()
                }
                chronoUnit = ChronoUnit.HOURS
            }

            Calendar.MONTH -> {
                roundedNextRunInstant = date.run {
                    DateUtils.round(
                        this,
                        Calendar.MONTH
                    ).toInstant()
                }
                roundedNowInstant = Date().run {
                    DateUtils.round(
                        this,
                        Calendar.MONTH
                    ).toInstant()
                }
                chronoUnit = ChronoUnit.MONTHS
            }

            else -> {
                roundedNextRunInstant = date.run {
                    DateUtils.round(this, Calendar.DATE).toInstant()
                }
                roundedNowInstant = Date().run {
                    DateUtils.round(this, Calendar.DATE).toInstant()
                }
                chronoUnit = ChronoUnit.DAYS
            }
        }

        val nowTime: LocalDateTime
        val nextRunTime: LocalDateTime
        // The zone only sets the wall-clock values compared, and both ends use the same zone.
        // ZoneId.of throws for an unknown id.
        if (timeZone == null) {
            nowTime = LocalDateTime.ofInstant(roundedNowInstant, dateFormatters.currentZone)
            nextRunTime = LocalDateTime.ofInstant(roundedNextRunInstant, dateFormatters.currentZone)
        } else {
            nowTime = LocalDateTime.ofInstant(roundedNowInstant, ZoneId.of(timeZone))
            nextRunTime = LocalDateTime.ofInstant(roundedNextRunInstant, ZoneId.of(timeZone))
        }

        // abs drops the direction; getDateTimeDifference takes the direction from the sign of
        // diffSec instead.
        return abs(chronoUnit.between(nextRunTime, nowTime))
    }

    /**
     * Failure returns null without logging, so parseDate can silently fall back to the
     * seconds-only pattern.
     */
    private fun parseIsoDateTime(dateString: String): Date? {
        return try {
            Date.from(Instant.from(dateFormatters.isoMillisFormatter.parse(dateString)))
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Second attempt in parseDate, so a failure here means both patterns rejected the input and is
     * reported.
     */
    private fun parseIsoDateWithoutMs(dateString: String): Date? {
        return try {
            Date.from(Instant.from(dateFormatters.isoSecondsFormatter.parse(dateString)))
        } catch (e: Exception) {
            logParseError(e, "getDateFromIsoFormatWithoutMs", dateString)
            null
        }
    }

    private fun logParseError(e: Exception, methodName: String, input: String?) {
        Logger2.instance.logMessageAndReport(
            "DateTimeUtils",
            methodName,
            "Exception when parsing: $input",
            e
        )
    }

    /**
     * Parses an ISO date, first with millisecond precision, then without milliseconds
     *
     * @param dateString Date to parse
     * @return [Date]
     */
    fun parseDate(dateString: String): Date? {
        // Returns null only when both patterns fail.
        return parseIsoDateTime(dateString) ?: parseIsoDateWithoutMs(dateString)
    }

    /**
     * Splits a number of seconds into whole days, leftover hours and leftover minutes; extra
     * seconds are discarded. For example, "93784" gives 1 day, 26 - 24 = 2 hours and 1563 - 60 *
     * 26 = 3 minutes. A non-numeric string is logged and gives null.
     */
    fun secondsToDaysHoursMinutes(secondsString: String): DaysHoursMinutes? {
        return try {
            val seconds = secondsString.toLong()
            val days = TimeUnit.SECONDS.toDays(seconds)
            val hours = (TimeUnit.SECONDS.toHours(seconds) - (24 * days))
            val minutes = TimeUnit.SECONDS.toMinutes(seconds) - (60 * TimeUnit.SECONDS.toHours(seconds))

            DaysHoursMinutes(days, hours, minutes)
        } catch (e: NumberFormatException) {
            logParseError(e, "secondsToDaysHoursMinutes", secondsString)
            null
        }
    }

    fun daysHoursToMinutes(days: Int?, hours: Int?): Int {
        // Missing days and missing hours both count as 0. So (null, null) gives 0, and (1,
        // 2) gives (24 + 2) * 60 = 1560.
        return ((days ?: 0) * 24 + (hours ?: 0)) * 60
    }

    /**
     * Converts a [Date] to [Calendar]
     *
     * @return [Calendar]
     */
    fun toCalendar(date: Date): Calendar = Calendar.getInstance().apply { time = date }

    /**
     * Replaces the LicenseRobotStat timestamps specific values with the instance timezone
     *
     * @param timestamp Timestamp to parse
     * @return [String]
     */
    fun convertTimestampToInstanceFormat(timestamp: String): String? =
        try {
            // Reads timestamp as a UTC instant, moves it into currentZone and formats it with the
            // same formatter as getLastWeekIsoDates, so the two outputs can be compared as
            // strings.
            ZonedDateTime.ofInstant(
                Instant.parse(timestamp),
                ZoneOffset.UTC
            ).withZoneSameInstant(dateFormatters.currentZone)
                .format(dateFormatters.pastSevenDaysAsTimestampForLicenseUsageFormatter)
        } catch (e: Exception) {
            logParseError(e, "convertLicenseRobotStatTimestampToInstanceFormat", timestamp)
            null
        }

    /**
     * Null counts as 0; 3 gives 72.
     */
    fun daysToHours(days: Int?) = if (days == null) 0 else days * 24

    /**
     * Formats transaction date to one of three formats, see [DateFormatters.lastHourTransactionFormatter],
     * [DateFormatters.lastDayTransactionFormatter] and [DateFormatters.monthDayTransactionFormatter]
     *
     * @param dateString Date to format
     * @param timeInterval Denotes which format would be used
     * @return [String]
     */
    fun formatTransactionsDate(dateString: String, timeInterval: TimeInterval): String =
        try {
            // Only DateTimeException is caught, which logs the input and returns "". The when
            // covers every TimeInterval, with the week and thirty-day windows sharing the
            // month-day format.
            val dateInstant = Instant.parse(dateString)
            when (timeInterval) {
                TimeInterval.LAST_HOUR -> dateFormatters.lastHourTransactionFormatter.format(dateInstant)
                TimeInterval.LAST_DAY -> dateFormatters.lastDayTransactionFormatter.format(dateInstant)
                TimeInterval.LAST_WEEK, TimeInterval.LAST_THIRTY_DAYS -> dateFormatters.monthDayTransactionFormatter.format(
                    dateInstant
                )
            }
        } catch (e: DateTimeException) {
            logParseError(e, "formatTransactionsDate", dateString)
            ""
        }

    /**
     * Parses date instant from string and formats it with [DateFormatters.dateStringWithoutTimezoneOffsetFormatter]
     *
     * @param dateString Date to format
     * @return [String]
     */
    fun formatDateWithoutTimezoneOffset(dateString: String): String =
        try {
            // A malformed string is logged and gives "".
            dateFormatters.dateStringWithoutTimezoneOffsetFormatter.format(Instant.parse(dateString))
        } catch (e: DateTimeException) {
            logParseError(e, "getDateStringWithoutTimezoneOffset", dateString)
            ""
        }

    /**
     * Gets the difference between the passed date and current date and returns it in the most appropriate units
     * such that it looks natural when presented to the user.
     *
     * @param dateString Date string
     * @param timeZone Optional parameter for setting the time zone
     * @return [String]
     */
    fun getDateTimeDifference(dateString: String?, timeZone: String? = null): String {
        // Null input returns "" without logging.
        if (dateString == null) return ""
        try {
            val nowInstant = Instant.now()
            val date = Instant.parse(dateString)
            val nowTime: LocalDateTime
            val dateTime: LocalDateTime
            if (timeZone == null) {
                nowTime = LocalDateTime.ofInstant(nowInstant, dateFormatters.currentZone)
                dateTime = LocalDateTime.ofInstant(date, dateFormatters.currentZone)
            } else {
                nowTime = LocalDateTime.ofInstant(nowInstant, ZoneId.of(timeZone))
                dateTime = LocalDateTime.ofInstant(date, ZoneId.of(timeZone))
            }


            // Positive when the date is in the past, negative when it is in the future. Hours,
            // days and months come from getRoundedDifference, which parses dateString again and
            // rounds both ends. Seconds, minutes and years use the unrounded times.
            val diffSec = ChronoUnit.SECONDS.between(dateTime, nowTime)
            val diffMinutes = abs(ChronoUnit.MINUTES.between(dateTime, nowTime))
            val diffHours = getRoundedDifference(dateString, Calendar.HOUR, timeZone)
            val diffDays = getRoundedDifference(dateString, Calendar.DAY_OF_MONTH, timeZone)
            val diffMonths = getRoundedDifference(dateString, Calendar.MONTH, timeZone)
            val diffYears = abs(ChronoUnit.YEARS.between(dateTime, nowTime))

            val differenceInFuture: Boolean = diffSec < 0
            val differenceValue: Long
            val differenceUnit: DifferenceUnit
            // Branches are tried in order and the first match wins. For example, 3000 s gives
            // diffMinutes 50, so the result is 1 hour. About 30 hours gives diffMinutes 1800, and
            // rounded hours of about 30 give 1 day. 100 days falls in 46..319 and reports the
            // rounded month count.
            when {
                abs(diffSec) <= 44 -> {
                    differenceValue = abs(diffSec)
                    differenceUnit = DifferenceUnit.SECONDS
                }
                abs(diffSec) in 45..89 -> {
                    differenceValue = 1; differenceUnit = DifferenceUnit.MINUTES
                }
                abs(diffSec) >= 90 && diffMinutes <= 44 -> {
                    differenceValue = abs(diffMinutes); differenceUnit = DifferenceUnit.MINUTES
                }
                diffMinutes in 45..89 -> {
                    differenceValue = 1; differenceUnit = DifferenceUnit.HOURS
                }
                // diffHours is rounded, so a gap of 21 h 40 min can count as 22 hours and move on
                // to the one-day branch.
                diffMinutes >= 90 && diffHours <= 21 -> {
                    differenceValue = abs(diffHours); differenceUnit = DifferenceUnit.HOURS
                }
                diffHours in 22..35 -> {
                    differenceValue = 1; differenceUnit = DifferenceUnit.DAYS
                }
                diffHours >= 36 && diffDays <= 25 -> {
                    differenceValue = abs(diffDays); differenceUnit = DifferenceUnit.DAYS
                }
                diffDays in 26..45 -> {
                    differenceValue = 1; differenceUnit = DifferenceUnit.MONTHS
                }
                diffDays in 46..319 -> {
                    differenceValue = abs(diffMonths); differenceUnit = DifferenceUnit.MONTHS
                }
                diffDays in 320..547 -> {
                    differenceValue = 1; differenceUnit = DifferenceUnit.YEARS
                }
                else -> {
                    // Reached when rounded days are 548 or more; YEARS.between truncates, so 600
                    // days reports 1 year.
                    differenceValue = abs(diffYears); differenceUnit = DifferenceUnit.YEARS
                }
            }

            // A future date gets the long form and a past or present one the short form. A
            // difference of 0 seconds counts as past.
            return if (differenceInFuture) localizedDifference(
                differenceValue,
                differenceUnit
            ) else localizedShortDifference(differenceValue, differenceUnit)
        } catch (e: Exception) {
            // Any failure, including an unknown timeZone id, is logged and gives "".
            logParseError(e, "getDateTimeDifference", dateString)
            return ""
        }
    }

    private fun localizedDifference(value: Long, unit: DifferenceUnit): String {
        // A value above 1 uses the plural resource with the value as argument. A value of 0 or 1
        // uses the singular resource without it, so 0 seconds shows the singular text.
        return if (value > 1) {
            when (unit) {
                DifferenceUnit.SECONDS -> localizedString(R.string.seconds_difference, value)
                DifferenceUnit.MINUTES -> localizedString(R.string.minutes_difference, value)
                DifferenceUnit.HOURS -> localizedString(R.string.hours_difference, value)
                DifferenceUnit.DAYS -> localizedString(R.string.days_difference, value)
                DifferenceUnit.MONTHS -> localizedString(R.string.months_difference, value)
                DifferenceUnit.YEARS -> localizedString(R.string.years_difference, value)
            }
        } else {
            when (unit) {
                DifferenceUnit.SECONDS -> localizedString(R.string.second_difference)
                DifferenceUnit.MINUTES -> localizedString(R.string.minute_difference)
                DifferenceUnit.HOURS -> localizedString(R.string.hour_difference)
                DifferenceUnit.DAYS -> localizedString(R.string.day_difference)
                DifferenceUnit.MONTHS -> localizedString(R.string.month_difference)
                DifferenceUnit.YEARS -> localizedString(R.string.year_difference)
            }
        }
    }

    private fun localizedShortDifference(value: Long, unit: DifferenceUnit): String {
        // Same singular/plural choice as localizedDifference, but with the short resources used
        // for past dates.
        return if (value > 1) {
            when (unit) {
                DifferenceUnit.SECONDS -> localizedString(R.string.short_seconds_difference, value)
                DifferenceUnit.MINUTES -> localizedString(R.string.short_minutes_difference, value)
                DifferenceUnit.HOURS -> localizedString(R.string.short_hours_difference, value)
                DifferenceUnit.DAYS -> localizedString(R.string.short_days_difference, value)
                DifferenceUnit.MONTHS -> localizedString(R.string.short_months_difference, value)
                DifferenceUnit.YEARS -> localizedString(R.string.short_years_difference, value)
            }
        } else {
            when (unit) {
                DifferenceUnit.SECONDS -> localizedString(R.string.short_second_difference)
                DifferenceUnit.MINUTES -> localizedString(R.string.short_minute_difference)
                DifferenceUnit.HOURS -> localizedString(R.string.short_hour_difference)
                DifferenceUnit.DAYS -> localizedString(R.string.short_day_difference)
                DifferenceUnit.MONTHS -> localizedString(R.string.short_month_difference)
                DifferenceUnit.YEARS -> localizedString(R.string.short_year_difference)
            }
        }
    }

    /**
     * Formats date passed in milliseconds into [DateFormatters.licenseExpirationFormatter] format
     *
     * @param dateInMilliseconds milliseconds
     * @return [String]
     */
    fun formatLicenseExpiryDate(dateInMilliseconds: Long): String =
        dateFormatters.licenseExpirationFormatter.format(
            Instant.ofEpochMilli(
                dateInMilliseconds
            )
        )

    /**
     * Formats date for the provided date interval, i.e. now minus interval
     *
     * @param interval either LAST_HOUR, LAST_DAY, LAST_WEEK, LAST_THIRTY_DAYS
     * @return [String]
     */
    fun formatIntervalStart(interval: String): String {
        // An interval name that matches no TimeInterval leaves the start at now. LAST_THIRTY_DAYS
        // subtracts one calendar month, not 30 days, so 31 March gives the last day of February.
        return try {
            var intervalStart = currentLocalDateTime()
            when (interval) {
                TimeInterval.LAST_DAY.name -> intervalStart = intervalStart.minusDays(1)
                TimeInterval.LAST_HOUR.name -> intervalStart = intervalStart.minusHours(1)
                TimeInterval.LAST_WEEK.name -> intervalStart = intervalStart.minusWeeks(1)
                TimeInterval.LAST_THIRTY_DAYS.name -> intervalStart = intervalStart.minusMonths(1)
            }
            dateFormatters.isoMillisFormatter.format(intervalStart)
        } catch (e: Exception) {
            logParseError(e, "getDateTimeDifference", interval)
            ""
        }
    }

    /**
     * Returns the present date and time in [DateFormatters.currentZone]
     *
     * @return [LocalDateTime]
     */
    fun currentLocalDateTime(): LocalDateTime = LocalDateTime.now(dateFormatters.currentZone)

    /**
     * Converts a [Date] object to a [LocalDateTime] in [DateFormatters.currentZone]
     *
     * @return [LocalDateTime]
     */
    fun toLocalDateTime(date: Date): LocalDateTime =
        date.toInstant().atZone(dateFormatters.currentZone).toLocalDateTime()

    /**
     * Returns the 7 iso formatted timestamps of the days before today
     *
     * @return List of String
     */
    fun getLastWeekIsoDates(): List<String> =
        formatLastSevenDays(dateFormatters.pastSevenDaysAsTimestampForLicenseUsageFormatter)

    /**
     * Returns the 7 days before today formatted with [DateFormatters.usageWeekFormatter]
     *
     * @return List of String
     */
    fun getLastWeekDisplayDates(): List<String> =
        formatLastSevenDays(dateFormatters.usageWeekFormatter)

    /**
     * The seven entries run from seven days before today (UTC) through yesterday; today is not
     * included. Each entry is midnight UTC shown in currentZone, so in a UTC+2 zone every entry
     * reads 02:00 local.
     */
    private fun formatLastSevenDays(formatter: DateTimeFormatter): List<String> {
        val days = mutableListOf<String>()
        // start at midnight UTC seven days ago
        var startOfDay = ZonedDateTime
            .now(ZoneOffset.UTC)
            .truncatedTo(ChronoUnit.DAYS)
            .minusDays(7)
            .withZoneSameInstant(dateFormatters.currentZone)

        for (day in 0 until 7) {
            days.add(formatter.format(startOfDay.plusDays(day.toLong())))
        }

        return days
    }

    /**
     * Whole days and leftover hours: 50 gives (2, 2).
     */
    fun splitIntoDaysAndHours(hours: Int): Pair<Int, Int> = Pair(hours / 24, hours % 24)

    /**
     * Null counts as 0, and any partial hour rounds up: 61 gives 2, 60 gives 1.
     */
    fun minutesToHoursCeil(minutes: Int?): Int = ceil((minutes ?: 0).toDouble() / 60).toInt()

    /**
     * Fractional result: 36 gives 1.5.
     */
    fun hoursToDays(hours: Int): Double = (hours.toDouble() / 24)

    /** Creation time of an alert, task or comment, shown as the time since it. */
    fun formatCreationTime(dateString: String?): String = getDateTimeDifference(dateString)
}
