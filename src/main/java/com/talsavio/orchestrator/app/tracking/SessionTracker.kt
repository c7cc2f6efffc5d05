/*
 * Counts every ON_START of the given lifecycle and stamps it with the clock, which defaults to
 * epoch milliseconds; nothing is counted until startSessionTracking is called.
 */
package com.talsavio.orchestrator.app.tracking

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/** Counts the app's foreground sessions and times the current one. */
class SessionTracker(private val lifecycle: Lifecycle, private val clock: () -> Long = System::currentTimeMillis) {

    var sessionCount = 0
        private set
    var sessionStartedAt = 0L
        private set

    fun startSessionTracking() {
        // Each call adds another observer, so two calls count every start twice; an observer added
        // while the lifecycle is already started gets onStart at once, taking the count from 0 to
        // 1.
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                sessionCount++
                sessionStartedAt = clock()
            }
        })
    }
}
