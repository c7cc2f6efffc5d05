package com.talsavio.analytics.logout

/**
 * List of all the application log out reasons.
 */
enum class LogoutType(val label: String) {
    /**
     * Labels are recorded as the Logout event's Type value.
     */
    TOKEN_EXPIRED("Token Expired"),
    MANUAL("Manual")
}
