/*
 * Builds a "Settings" event with one property, keyed by the settings type label and valued by the
 * action label. For example, ACTION with RATE_APP gives Action=Rate the App.
 */
package com.talsavio.analytics.settings

import com.talsavio.analytics.AnalyticsEvent

class SettingsActionEvent(
    settingsType: SettingsType,
    actionType: SettingsAction
) : AnalyticsEvent(
    "Settings",
    buildProperties(settingsType, actionType)
) {
    companion object {
        private fun buildProperties(
            settingsType: SettingsType,
            actionType: SettingsAction
        ): HashMap<String, String> {

            val props = hashMapOf<String, String>()

            props[settingsType.label] = actionType.label

            return props
        }
    }
}
