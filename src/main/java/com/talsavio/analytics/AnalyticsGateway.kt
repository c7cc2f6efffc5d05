/*
 * Analytics contract the app calls. Beyond the tracker's methods it adds enableLocally, hasTracker
 * and setTracker, so a tracker can be attached after the gateway exists.
 */
package com.talsavio.analytics

interface AnalyticsGateway {
    fun track(
        event: AnalyticsEvent
    )

    fun disable()
    fun enable()
    fun enableLocally()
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

    fun hasTracker(): Boolean

    fun setTracker(tracker: AnalyticsTracker)
}
