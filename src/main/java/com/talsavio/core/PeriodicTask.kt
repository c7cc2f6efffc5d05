/*
 * Runs an action repeatedly on the main thread, first after delayMillis, then delayMillis after
 * each run ends. A single reused Runnable lets schedule and stop cancel pending posts, so repeated
 * calls never start parallel chains.
 */
package com.talsavio.core

import android.os.Handler
import android.os.Looper

class PeriodicTask(private val delayMillis: Long) {
    private val handler = Handler(Looper.getMainLooper())
    private var action: (() -> Unit)? = null
    private val runnable = object : Runnable {
        override fun run() {
            // If stop cleared the action, the run does nothing and is not re-posted.
            action?.let {
                it.invoke()
                handler.postDelayed(this, delayMillis)
            }
        }
    }

    fun start(action: () -> Unit) {
        stop()
        schedule(action)
    }

    fun schedule(action: () -> Unit) {
        this.action = action
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delayMillis)
    }

    fun stop() {
        action = null
        handler.removeCallbacks(runnable)
    }
}
