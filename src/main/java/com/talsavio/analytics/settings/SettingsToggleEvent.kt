/*
 * Builds a "Settings" event with one property, keyed by the setting's label. Its value is the
 * label ToggleState.fromFlag returns for the enabled flag. The event name matches
 * SettingsActionEvent, so only the property key tells the two apart.
 */
package com.talsavio.analytics.settings

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.toggle.ToggleState

class SettingsToggleEvent(
    settingsType: SettingsType,
    enabled: Boolean
) : AnalyticsEvent(
    "Settings",
    buildProperties(settingsType, enabled)
) {
    companion object {
        private fun buildProperties(
            settingsType: SettingsType,
            enabled: Boolean
        ): HashMap<String, String> {

            val props = hashMapOf<String, String>()

            props[settingsType.label] = ToggleState.fromFlag(enabled).label

            return props
        }
    }
}
