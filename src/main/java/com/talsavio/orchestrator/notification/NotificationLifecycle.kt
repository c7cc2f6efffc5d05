package com.talsavio.orchestrator.notification

/**
 * Start/stop hooks for push notifications; both currently do nothing.
 */
class NotificationLifecycle {
    /**
     * No state is kept, so calls in any order or repeated calls have no effect.
     */
    fun start() {}
    fun stop() {}
}
