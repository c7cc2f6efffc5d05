/*
 * Posts an app-local broadcast with the action BIOMETRIC_AUTH_SUCCESS_NOTIFICATION after a
 * successful biometric check. Receivers must register for that exact action string.
 */
package com.talsavio.orchestrator.app.biometric

import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class BiometricAuthSuccessNotifier(context: Context) {

    /**
     * The manager is taken once from the given context and reused for every notification.
     */
    private val localBroadcastManager = LocalBroadcastManager.getInstance(context)

    fun notifyAuthSuccess() {
        val intent = Intent("BIOMETRIC_AUTH_SUCCESS_NOTIFICATION")
        localBroadcastManager.sendBroadcast(intent)
    }
}
