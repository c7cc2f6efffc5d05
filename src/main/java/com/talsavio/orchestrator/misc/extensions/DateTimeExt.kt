package com.talsavio.orchestrator.misc.extensions

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

/**
 * Determines the number of seconds from this [LocalDateTime] until the [LocalDateTime] specified by [localDateTime].
 *
 * If the [LocalDateTime] specified by [localDateTime] occurs before this [LocalDateTime], [secondsUntil] will return a
 * negative value.
 *
 * @param localDateTime The [LocalDateTime] to calculate the number of seconds until.
 * @return The number of seconds until the [LocalDateTime] specified by [localDateTime] from this [LocalDateTime], or
 * null if this [LocalDateTime] is null. If the [LocalDateTime] specified by [localDateTime] occurs before this
 * [LocalDateTime], [secondsUntil] will return a negative value.
 **/
internal fun LocalDateTime?.secondsUntil(
    localDateTime: LocalDateTime = LocalDateTime.now()
) = this?.until(localDateTime, ChronoUnit.SECONDS)
