/*
 * Identifies which smart lock or biometric toggle change awaits confirmation.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings

enum class ConfirmationType {
    SMART_LOCK_CONFIRM_TURN_ON,
    SMART_LOCK_CONFIRM_TURN_OFF,
    BIOMETRIC_CONFIRM_TURN_ON,
    BIOMETRIC_CONFIRM_TURN_OFF
}
