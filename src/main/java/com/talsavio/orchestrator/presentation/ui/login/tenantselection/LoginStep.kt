package com.talsavio.orchestrator.presentation.ui.login.tenantselection

/**
 * Login steps for biometric/smart lock flow
 */
enum class LoginStep {
    /**
     * Declaration order fixes the ordinals, so reordering changes ordinal values and comparisons.
     */
    DEFAULT,
    NO_BIOMETRIC_AUTH_CHECK,
    ENABLE_SMART_LOCK,
    ENABLE_BIOMETRIC,
    BIOMETRIC_AUTH_CHECK
}
