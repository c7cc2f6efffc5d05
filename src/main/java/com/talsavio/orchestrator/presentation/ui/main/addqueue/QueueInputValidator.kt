/*
 * Top-level helpers for queue SLA settings, where each duration is a nullable pair of days and
 * hours. computeSlaProgress turns the retry time against the limit into a whole percentage.
 * validateSlaMessage and validateDuration both rely on isDurationValid, and return a localized
 * error string or null when the input is acceptable.
 */
package com.talsavio.orchestrator.presentation.ui.main.addqueue

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.misc.localizedString
import kotlin.math.max
import kotlin.math.min
import kotlin.math.round

fun computeSlaProgress(
    maxNumberOfDays: Int?,
    maxNumberOfHours: Int?,
    millisecondsBetweenSecondRetriesDay: Int?,
    millisecondsBetweenSecondRetriesHour: Int?,
): Int {
    val queueExecutionTimeLimitInMinutes =
        DateTimeUtils.daysHoursToMinutes(maxNumberOfDays, maxNumberOfHours).toDouble()
    val queueExecutionTimeInMinutes = DateTimeUtils.daysHoursToMinutes(
        millisecondsBetweenSecondRetriesDay, millisecondsBetweenSecondRetriesHour
    ).toDouble()
    // The ratio is clamped to 0..1. If the limit is zero minutes, a positive time gives infinity,
    // which clamps to 1. A zero time over a zero limit gives NaN instead, and toInt later turns
    // that into 0.
    val progressSLAPercentage =
        min(1.0, max(0.0, (queueExecutionTimeInMinutes / queueExecutionTimeLimitInMinutes)))
    // Round to two decimals, then express as a percentage
    val factor = 100.0
    // For example, a ratio of 0.456 becomes round(45.6) = 46, then 0.46 × 100, which gives 46.
    return (round(progressSLAPercentage * factor) / factor * factor).toInt()
}

fun validateSlaMessage(
    maxNumberOfDays: Int?,
    maxNumberOfHours: Int?,
    millisecondsBetweenSecondRetriesDay: Int?,
    millisecondsBetweenSecondRetriesHour: Int?
): String? {
    val queueExecutionTimeLimitInHours =
        DateTimeUtils.daysToHours(maxNumberOfDays).plus(maxNumberOfHours ?: 0)
    val queueExecutionTimeInHours =
        DateTimeUtils.daysToHours(millisecondsBetweenSecondRetriesDay)
            .plus(millisecondsBetweenSecondRetriesHour ?: 0)
    // The range error is checked first, so an out-of-range duration reports that error even when
    // it also exceeds the limit. A null limit-hours value counts as 0.
    return if (!isDurationValid(millisecondsBetweenSecondRetriesDay, millisecondsBetweenSecondRetriesHour))
        localizedString(R.string.sla_invalid_between_second_retries, 0, 90)
    else if (queueExecutionTimeInHours > queueExecutionTimeLimitInHours)
        localizedString(R.string.sla_execution_more_than_max_time_hour)
    else null
}

fun validateDuration(daysToTest: Int?, hoursToTest: Int?): String? =
    isDurationValid(daysToTest, hoursToTest).let {
        if (it) null else localizedString(R.string.sla_invalid_between_retries, 0, 90)
    }

fun isDurationValid(daysToTest: Int?, hoursToTest: Int?): Boolean {
    // If either part is null, the duration is invalid.
    daysToTest ?: return false
    hoursToTest ?: return false
    val inHours = DateTimeUtils.daysToHours(daysToTest) + hoursToTest
    val inDays = DateTimeUtils.hoursToDays(inHours)
    // For example, 2 days and 3 hours gives 51 hours, which passes the lower bound. 0 days and 0
    // hours fails because the total is below one hour.
    return inHours >= 1 && inDays <= 90
}
