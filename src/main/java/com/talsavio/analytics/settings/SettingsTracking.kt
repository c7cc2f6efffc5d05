/*
 * Gateway shortcuts that build settings events and pass them to the gateway's track. The three
 * toggle helpers produce the same event shape and differ only in which SettingsType supplies the
 * key, while the rate helper records an action under the Action key.
 */
package com.talsavio.analytics.settings

import com.talsavio.analytics.AnalyticsGateway

fun AnalyticsGateway.trackBiometricSettingToggled(enabled: Boolean) {
    this.track(SettingsToggleEvent(SettingsType.BIOMETRIC, enabled))
}

fun AnalyticsGateway.trackSmartLockSettingToggled(enabled: Boolean) {
    this.track(SettingsToggleEvent(SettingsType.SMART_LOCK, enabled))
}

fun AnalyticsGateway.trackTelemetrySettingToggled(enabled: Boolean) {
    this.track(SettingsToggleEvent(SettingsType.TELEMETRY, enabled))
}

fun AnalyticsGateway.trackRateAppAction() {
    this.track(SettingsActionEvent(SettingsType.ACTION, SettingsAction.RATE_APP))
}
