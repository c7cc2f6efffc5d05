package com.talsavio.orchestrator.presentation.ui.login.tenantselection

import androidx.biometric.BiometricPrompt

/**
 * Sealed, so a when over it can be exhaustive. Only Authenticate carries data.
 */
sealed class BiometricAction {
    object Pending : BiometricAction()
    object Cancelled : BiometricAction()
    object Started: BiometricAction()
    object Stopped: BiometricAction()
    object Reset: BiometricAction()

    /**
     * @param prompt Provide the [BiometricPrompt]'s [BiometricPrompt.CryptoObject], null when none could be made
     * @param isCryptoError True when the key was permanently invalidated
     */
    class Authenticate(val prompt: BiometricPrompt.CryptoObject?, val isCryptoError: Boolean) : BiometricAction()
}
