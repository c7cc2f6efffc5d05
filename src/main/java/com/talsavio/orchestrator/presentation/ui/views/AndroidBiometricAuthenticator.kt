/*
 * Implements the biometric authenticator with the AndroidX BiometricPrompt. Each of the three
 * entry points builds the same prompt text, creates a fresh prompt bound to an activity or
 * fragment, and starts it. Callbacks are delivered on the main thread. The crypto variant also
 * passes a CryptoObject and an optional subtitle resource. All prompts share one callback adapter
 * that maps library outcomes onto the listener: success, user cancellation reported as failure,
 * and other errors passed through with their code.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talsavio.core.Logger2
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.app.biometric.BiometricAuthSuccessNotifier
import com.talsavio.orchestrator.presentation.ui.views.BiometricAuthenticator.AuthCallback

class AndroidBiometricAuthenticator(context: Context) : BiometricAuthenticator {

    private val biometricManager: BiometricManager = BiometricManager.from(context)
    private val promptHelper: BiometricAuthSuccessNotifier = BiometricAuthSuccessNotifier(context)

    /**
     * True only when the status is BIOMETRIC_SUCCESS; any other status, such as no hardware or
     * nothing enrolled, yields false.
     */
    override val isAvailable: Boolean
        get() = biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    /**
     * A new adapter is made per prompt, so each listener only receives results of the prompt it
     * started.
     */
    private fun createCallback(callback: BiometricAuthenticator.AuthCallback): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {

            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                Logger2.error(
                    "AndroidBiometricAuthenticator",
                    "Authentication Error: $errorCode - $errString"
                )
                // Cancellations are reported as failures, everything else as errors
                when (errorCode) {
                    BiometricPrompt.ERROR_CANCELED,
                    BiometricPrompt.ERROR_USER_CANCELED,
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                        callback.onFailed()
                    }

                    else -> {
                        callback.onError(errorCode, errString)
                    }
                }
            }

            /**
             * A single unrecognised attempt leaves the prompt open for retry, so it is only logged
             * and the listener hears nothing until a success or an error.
             */
            override fun onAuthenticationFailed() {
                Logger2.error("AndroidBiometricAuthenticator", "Authentication Failed")
            }

            /**
             * The notifier is told before the listener, so it has run by the time onSuccess
             * executes.
             */
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                promptHelper.notifyAuthSuccess()
                callback.onSuccess()
            }
        }
    }

    private fun buildPromptInfo(context: Context, cancelLabelRes: Int? = null): PromptInfo {
        val builder = PromptInfo.Builder().apply {
            this.setTitle(context.getString(R.string.authenticate_to_login))
            // With a null resource the subtitle is null and none is shown; otherwise that
            // resource's string becomes the subtitle.
            this.setSubtitle(cancelLabelRes?.let { context.getString(it) })
            // Tapping this negative button ends in ERROR_NEGATIVE_BUTTON, which the callback
            // reports as onFailed.
            this.setNegativeButtonText(context.getString(R.string.cancel))
            this.setConfirmationRequired(false)
        }
        return builder.build()
    }

    override fun authenticate(activity: FragmentActivity, listener: AuthCallback) {
        val promptInfo = buildPromptInfo(activity)
        // The main executor makes every callback run on the UI thread.
        val biometricPrompt = BiometricPrompt(
            activity, ContextCompat.getMainExecutor(activity.applicationContext), createCallback(listener)
        )
        biometricPrompt.authenticate(promptInfo)
    }

    override fun authenticateWithFragment(
        fragment: Fragment,
        applicationContext: Context,
        listener: AuthCallback
    ) {
        // Strings come from the passed application context, not the fragment.
        val promptInfo = buildPromptInfo(applicationContext)
        val fragmentBiometricPrompt =
            BiometricPrompt(
                fragment, ContextCompat.getMainExecutor(applicationContext), createCallback(listener)
            )
        fragmentBiometricPrompt.authenticate(promptInfo)
    }

    override fun authenticateWithCrypto(
        fragment: Fragment,
        applicationContext: Context,
        cryptoObject: BiometricPrompt.CryptoObject,
        cancelLabelRes: Int?,
        listener: AuthCallback
    ) {
        val promptInfo = buildPromptInfo(applicationContext, cancelLabelRes)
        val fragmentBiometricPrompt =
            BiometricPrompt(
                fragment, ContextCompat.getMainExecutor(applicationContext), createCallback(listener)
            )
        fragmentBiometricPrompt.authenticate(promptInfo, cryptoObject)
    }
}
