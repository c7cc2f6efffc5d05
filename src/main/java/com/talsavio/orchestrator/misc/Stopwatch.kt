/*
 * Measures milliseconds since the last start(); before start or after stop, elapsedMillis reads 0,
 * and calling start again restarts timing from now.
 */
package com.talsavio.orchestrator.misc

import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class Stopwatch {
    private var startTime: LocalDateTime? = null

    val elapsedMillis: Long
        get() = startTime?.let { ChronoUnit.MILLIS.between(it, LocalDateTime.now()) } ?: 0

    fun isStarted(): Boolean = startTime != null

    fun start() {
        startTime = LocalDateTime.now()
    }

    fun stop() {
        startTime = null
    }
}
