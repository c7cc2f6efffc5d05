package com.talsavio.orchestrator.app.environment

import android.content.Context
import android.content.Intent
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Restarts the app from its launcher when the process lost the server address that the signed-in
 * screens need (the system recreated a screen after killing the process).
 */
class AppEnvironment(private val context: Context) {

    private val restarting = AtomicBoolean(false)

    /** True when the screen must not be built because no server address is set; the app restarts. */
    fun shouldSkipCreation(hasHost: Boolean): Boolean {
        if (hasHost) return false
        checkForRestart()
        return true
    }

    /** Opens the launcher screen in a new task, once per process. */
    fun checkForRestart() {
        if (!restarting.compareAndSet(false, true)) return
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
    }
}
