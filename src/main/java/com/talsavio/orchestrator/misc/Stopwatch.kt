package com.talsavio.orchestrator.misc

import com.talsavio.orchestrator.misc.extensions.secondsUntil
import java.time.LocalDateTime

class Stopwatch {
    private var startTime: LocalDateTime? = null

    /**
     * Returns 0 while not started; stop() clears the start, so a later start() counts from then.
     */
    val elapsedMillis: Long
        get() = startTime?.secondsUntil() ?: 0

    fun isStarted(): Boolean = startTime != null

    fun start() {
        startTime = LocalDateTime.now()
    }

    fun stop() {
        startTime = null
    }
}
