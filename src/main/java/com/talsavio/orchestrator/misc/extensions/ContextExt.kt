package com.talsavio.orchestrator.misc.extensions

import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.autofill.AutofillManager
import com.talsavio.orchestrator.presentation.ui.splash.SplashActivity

/** @return whether current device's autofill service is enabled */
fun Context?.isAutofillEnabled(): Boolean {
    // AutofillManager exists only from API 26 (O); older devices and a null context report false.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            this?.getSystemService(AutofillManager::class.java)?.isEnabled == true
}

/**
 * Restarts the current application by starting [SplashActivity] in a new, cleared task.
 */
internal fun Context.restartApplication() {
    val intent =
        Intent(applicationContext, SplashActivity::class.java).apply {
            // NEW_TASK is required to start an activity from the application context. CLEAR_TASK
            // removes the existing activities so the app starts fresh from the splash screen.
            setFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
            )
        }
    applicationContext.startActivity(intent)
}
