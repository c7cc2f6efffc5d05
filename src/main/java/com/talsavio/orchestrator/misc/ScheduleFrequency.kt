/*
 * Schedule repeat frequencies, each carrying a fixed integer code from 0 to 5.
 */
package com.talsavio.orchestrator.misc

enum class ScheduleFrequency(val value: Int) {
    MINUTELY(0),
    HOURLY(1),
    DAILY(2),
    WEEKLY(3),
    MONTHLY(4),
    ADVANCE_CRON_EXPRESSION(5)
}
