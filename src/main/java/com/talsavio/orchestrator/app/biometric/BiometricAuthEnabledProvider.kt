/*
 * Reports whether biometric authentication is currently turned on.
 */
package com.talsavio.orchestrator.app.biometric

interface BiometricAuthEnabledProvider {
    fun isBiometricAuthEnabled() : Boolean
}
