/*
 * Backend contract that sends plain, launch and timed events, switches collection on or off, and
 * stores super properties.
 */
package com.talsavio.analytics

interface AnalyticsTracker {
    fun track(
        event: AnalyticsEvent
    )

    fun disable()
    fun enable()
    fun trackAppLaunched(
        savedAppVersion: String,
        currentAppVersion: String,
        isFirstLaunch: Boolean
    )

    fun trackWithDuration(
        event: AnalyticsEvent,
        milliseconds: Long
    )

    fun setSuperProperties(superProperties: HashMap<String, String>)
}
