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
     * @param prompt Provide the [BiometricPrompt]'s [BiometricPrompt.d]
     * @param allowCrypto Decide if start crypto-related flow
     */
    class Authenticate(val prompt: BiometricPrompt.d, val allowCrypto: Boolean) : BiometricAction()
}
