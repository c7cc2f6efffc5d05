/*
 * Chooses which button set MaintenanceModeDialogFragment shows in applyButtonVisibility.
 */
package com.talsavio.orchestrator.misc.internet

enum class MaintenanceModeDialogButtons {
    LOGOUT_AND_RETRY_BUTTONS,
    CANCEL_AND_RETRY_BUTTONS,
    OK_BUTTON
}
