package com.talsavio.orchestrator.app.biometric

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class BiometricAuthRequiredLifecycleObserver(
    private val biometricAuthEnabledProvider : BiometricAuthEnabledProvider,
    private val biometricAuthRequiredListener : BiometricAuthRequiredListener
) : DefaultLifecycleObserver {
    
    /**
     * Stays 0 until onStop runs; onStart treats 0 as nothing recorded yet and skips the check.
     */
    private var lastStopTime : Long = 0
    
    private fun checkAndRequireBiometricAuth() {
        if (biometricAuthEnabledProvider.isBiometricAuthEnabled()) {
            biometricAuthRequiredListener.onBiometricAuthRequired()
        }
    }
    
    // Asks for biometric auth again once at least a minute has passed since the last recorded stop
    override fun onStart(owner : LifecycleOwner) {
        if (lastStopTime == 0L) {
            return
        }
        
        val elapsedTime = System.currentTimeMillis() - lastStopTime
        // Example: recorded at 100000, checked at 160000 gives 60000, which meets the limit;
        // 159999 would not.
        if (elapsedTime >= ONE_MINUTE_IN_MILLIS) {
            checkAndRequireBiometricAuth()
        }
    }
    
    override fun onStop(owner : LifecycleOwner) {
        lastStopTime = System.currentTimeMillis()
    }
    
    companion object {
        private const val ONE_MINUTE_IN_MILLIS = 60 * 1000L
    }
}
