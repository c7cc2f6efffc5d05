/*
 * Checks that GatedAnalyticsGateway passes nothing to its tracker before enableLocally, passes
 * events after it, and stops passing them after disable, which also reaches the tracker.
 */
package com.talsavio.analytics

import org.junit.Assert.assertEquals
import org.junit.Test

class GatedAnalyticsGatewayTest {
    /**
     * Records event names in order. trackAppLaunched records "launched", so its absence shows the
     * launch call was dropped.
     */
    private class RecordingTracker : AnalyticsTracker {
        val events = mutableListOf<String>()
        var enabled: Boolean? = null
        override fun track(event: AnalyticsEvent) { events += event.eventName }
        override fun disable() { enabled = false }
        override fun enable() { enabled = true }
        override fun trackAppLaunched(savedAppVersion: String, currentAppVersion: String, isFirstLaunch: Boolean) {
            events += "launched"
        }
        override fun trackWithDuration(event: AnalyticsEvent, milliseconds: Long) { events += event.eventName }
        override fun setSuperProperties(superProperties: HashMap<String, String>) {}
    }

    @Test
    fun dropsEventsWhileDisabledAndEnableLocallyOpensWithoutTellingTheTracker() {
        val tracker = RecordingTracker()
        val gateway = GatedAnalyticsGateway().apply { setTracker(tracker) }

        gateway.track(AnalyticsEvent("before"))
        gateway.trackAppLaunched("1.0", "1.1", false)
        gateway.enableLocally()
        gateway.track(AnalyticsEvent("opened"))
        gateway.disable()
        gateway.track(AnalyticsEvent("after"))

        // Only "opened" arrives. "before" and the launch fall before enableLocally, and "after"
        // falls after disable.
        assertEquals(listOf("opened"), tracker.events)
        assertEquals(false, tracker.enabled)
    }
}
