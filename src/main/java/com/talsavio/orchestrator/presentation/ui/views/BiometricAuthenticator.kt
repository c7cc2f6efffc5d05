/*
 * Abstracts starting a biometric prompt from an activity or fragment, optionally with a crypto
 * object, and reporting its outcome through AuthCallback.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface BiometricAuthenticator {
    interface AuthCallback {
        /**
         * Has an empty default, so callers interested only in failure and errors may leave it out.
         */
        fun onSuccess() {}
        fun onFailed()
        fun onError(errorCode: Int, errString: CharSequence)
    }

    val isAvailable: Boolean

    fun authenticate(activity: FragmentActivity, listener: AuthCallback)
    @Suppress("unused")
    fun authenticateWithFragment(
        fragment: Fragment,
        applicationContext: Context,
        listener: AuthCallback
    )
    fun authenticateWithCrypto(
        fragment: Fragment,
        applicationContext: Context,
        cryptoObject: BiometricPrompt.CryptoObject,
        cancelLabelRes: Int?,
        listener: AuthCallback
    )
}
