/*
 * Enumerates the five targets a logout can lead to.
 */
package com.talsavio.orchestrator.presentation.ui.main

enum class LogoutTarget {
    LOGOUT_TO_ON_PREMISE,
    LOGOUT_TO_URL_VALIDATION,
    LOGOUT_TO_ON_PREMISE_WITHOUT_BIOMETRIC,
    LOGOUT_TO_CLOUD_RPA,
    LOGOUT_TO_ACCOUNT_TYPE_SELECTION
}
