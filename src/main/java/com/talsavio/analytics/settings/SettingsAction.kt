/*
 * Settings actions reported as property values; RATE_APP is the only one.
 */
package com.talsavio.analytics.settings

enum class SettingsAction(val label: String) {
    RATE_APP("Rate the App")
}
