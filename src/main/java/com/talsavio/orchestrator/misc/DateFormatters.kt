/*
 * Supplies the app's date-time formatters: two fixed UTC ISO formatters created lazily on first
 * use, and a group of display and request formatters that are rebuilt together for one zone. The
 * constructor calls updateTimezone with Etc/UTC, so every lateinit formatter is set before anyone
 * reads it. Each later successful call then swaps currentZone and those formatters together.
 */
package com.talsavio.orchestrator.misc

import com.talsavio.core.Logger2
import com.talsavio.core.util.logMessageAndReport
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

class DateFormatters {
    /**
     * The literal Z matches the output because this formatter always works in UTC, whatever
     * currentZone holds.
     */
    val isoMillisFormatter: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
            .withZone(ZoneId.of("Etc/UTC"))
    }

    val isoSecondsFormatter: DateTimeFormatter by lazy {
        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ENGLISH)
            .withZone(ZoneId.of("Etc/UTC"))
    }

    lateinit var dateStringWithoutTimezoneOffsetFormatter: DateTimeFormatter
    lateinit var lastHourTransactionFormatter: DateTimeFormatter
    lateinit var lastDayTransactionFormatter: DateTimeFormatter
    lateinit var monthDayTransactionFormatter: DateTimeFormatter
    lateinit var usageWeekFormatter: DateTimeFormatter
    lateinit var licenseExpirationFormatter: DateTimeFormatter
    lateinit var pastSevenDaysAsTimestampForLicenseUsageFormatter: DateTimeFormatter
    lateinit var disableScheduleDateTimeFormatter: DateTimeFormatter
    lateinit var timestampFormatter: DateTimeFormatter

    var currentZone: ZoneId = ZoneId.of("Etc/UTC")
        private set

    init {
        updateTimezone("Etc/UTC")
    }

    /**
     * Rebuilds just these two formatters from currentZone; the rest keep what updateTimezone last
     * set.
     */
    fun initializeDefaultFormatters() {
        dateStringWithoutTimezoneOffsetFormatter =
            DateTimeFormatter.ofPattern(dateTimePattern()).withZone(currentZone)
        licenseExpirationFormatter = DateTimeFormatter.ofPattern(datePattern()).withZone(currentZone)
    }

    fun updateTimezone(timezoneId: String) {
        val zone = try {
            ZoneId.of(timezoneId)
        } catch (e: Exception) {
            Logger2.logMessageAndReport(
                "DateFormatters",
                "updateTimezone",
                "Failed to update timezone",
                e,
            )
            // An id that ZoneId.of rejects is logged and ignored, so currentZone and every
            // formatter keep their previous zone.
            return
        }
        Logger2.instance.verbose("DateFormatters", "Updating instance timezone to $zone")
        currentZone = zone

        dateStringWithoutTimezoneOffsetFormatter =
            DateTimeFormatter.ofPattern(dateTimePattern()).withZone(zone)

        // These patterns are built without a locale, so they use the default one: ha prints 15:00
        // as 3PM in English, and MM/d prints March 7 as 03/7.
        lastHourTransactionFormatter =
            DateTimeFormatter.ofPattern("H:mm").withZone(zone)
        lastDayTransactionFormatter =
            DateTimeFormatter.ofPattern("ha").withZone(zone)
        monthDayTransactionFormatter =
            DateTimeFormatter.ofPattern("MM/d").withZone(zone)
        usageWeekFormatter =
            DateTimeFormatter.ofPattern("MM/d").withZone(zone)
        licenseExpirationFormatter =
            DateTimeFormatter.ofPattern(datePattern()).withZone(zone)
        // Only the date follows the zone; the midnight time and the Z are literal text.
        pastSevenDaysAsTimestampForLicenseUsageFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'00:00:00'Z'").withZone(zone)
        disableScheduleDateTimeFormatter =
            DateTimeFormatter.ofPattern("M/d/yyyy H:mm").withZone(zone)
        // Stays in UTC whatever timezoneId is.
        timestampFormatter =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'").withZone(ZoneId.of("Etc/UTC"))
    }
}
