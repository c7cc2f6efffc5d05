package com.talsavio.orchestrator.presentation.ui.login.tenantselection

/**
 * Represents the available options for login flow based on smart lock and biometric preferences
 */
enum class SmartLockBiometricOption {
    /**
     * Declared first, so ordinal 0 is the invalid case rather than a usable option.
     */
    INVALID_CONFIGURATION,
    SMART_LOCK_ONLY,
    BIOMETRIC_ONLY,
    SMART_LOCK_AND_BIOMETRIC
}
