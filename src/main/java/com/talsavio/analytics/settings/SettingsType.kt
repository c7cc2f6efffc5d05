/*
 * Settings labels, used as property keys in Settings events.
 */
package com.talsavio.analytics.settings

enum class SettingsType(val label: String) {
    BIOMETRIC("Fingerprint"),
    SMART_LOCK("Smart Lock"),
    TELEMETRY("Telemetry"),
    ACTION("Action")
}
