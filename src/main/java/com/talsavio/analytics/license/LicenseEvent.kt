package com.talsavio.analytics.license

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.toggle.ToggleState

/**
 * Event for the license status of a machine type.
 * @param machineType The machine type of which the status has been changed.
 * @param enabled true if enabled, false if disabled.
 */
internal class LicenseEvent(machineType: LicenseMachineType, enabled: Boolean) : AnalyticsEvent(
    eventName = "License",
    properties = buildProperties(machineType, enabled)
) {
    companion object {
        /**
         * The machine type label is the key, not the value, so each event holds one entry, e.g.
         * Unattended Machine mapped to the toggle label.
         */
        private fun buildProperties(machineType: LicenseMachineType, enabled: Boolean) =
            hashMapOf(machineType.label to ToggleState.fromFlag(enabled).label)
    }
}
