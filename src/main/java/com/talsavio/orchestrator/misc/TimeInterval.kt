/*
 * Reporting windows with their length in days; LAST_HOUR counts zero.
 */
package com.talsavio.orchestrator.misc

enum class TimeInterval(val days: Int) {
    LAST_HOUR(0),
    LAST_DAY(1),
    LAST_WEEK(7),
    LAST_THIRTY_DAYS(30)
}
