/*
 * Gate in front of an optional tracker. Tracking calls and super property updates reach the
 * tracker only while isEnabled is true, and they are silently dropped until setTracker has been
 * called. enable and disable also switch the tracker itself, whereas enableLocally only opens the
 * gate and leaves the tracker's own state untouched.
 */
package com.talsavio.analytics

class GatedAnalyticsGateway : AnalyticsGateway {
    private var tracker: AnalyticsTracker? = null
    private var isEnabled = false

    override fun trackAppLaunched(
        savedAppVersion: String,
        currentAppVersion: String,
        isFirstLaunch: Boolean
    ) {
        if (isEnabled) {
            tracker?.trackAppLaunched(savedAppVersion, currentAppVersion, isFirstLaunch)
        }
    }

    override fun trackWithDuration(event: AnalyticsEvent, milliseconds: Long) {
        if (isEnabled) {
            tracker?.trackWithDuration(event, milliseconds)
        }
    }

    override fun track(event: AnalyticsEvent) {
        if (isEnabled) {
            tracker?.track(event)
        }
    }

    override fun disable() {
        isEnabled = false
        tracker?.disable()
    }

    override fun enable() {
        isEnabled = true
        tracker?.enable()
    }

    override fun setSuperProperties(superProperties: HashMap<String, String>) {
        // Super properties set while the gate is closed are discarded, not kept for a later
        // enable.
        if (isEnabled) {
            this.tracker?.setSuperProperties(superProperties)
        }
    }

    override fun hasTracker() = this.tracker != null

    override fun setTracker(tracker: AnalyticsTracker) {
        this.tracker = tracker
    }

    override fun enableLocally() {
        isEnabled = true
    }
}
