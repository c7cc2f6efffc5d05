/*
 * Lists the eleven kinds of settings entries; HEADER is the kind that SettingItem.Header always
 * uses.
 */
package com.talsavio.orchestrator.data.model

enum class SettingType {
    NOTIFICATIONS,
    NOTIFICATIONS_HELP,
    APPEARANCE,
    TELEMETRY,
    HEADER,
    SMART_LOCK,
    BIOMETRIC,
    RATE_APP,
    SHARE_FEEDBACK,
    HELP,
    LICENSE_TERMS
}
