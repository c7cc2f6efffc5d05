/*
 * Called when biometric authentication has to be shown again.
 */
package com.talsavio.orchestrator.app.biometric

interface BiometricAuthRequiredListener {
    fun onBiometricAuthRequired()
}
