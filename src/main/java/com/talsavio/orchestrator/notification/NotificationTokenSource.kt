package com.talsavio.orchestrator.notification

/**
 * Fetches the current push token, or null if one isn't available.
 */
interface NotificationTokenSource {
    /**
     * Callers must handle null, which also stands for a failed fetch.
     */
    suspend fun fetchNotificationToken(): String?
}
