/*
 * Declares the analytics and telemetry settings contract: tracking and telemetry flags, opt-in
 * popup state, a fresh-install marker and the stored app version, all backed by a key-value store.
 */
package com.talsavio.preferences

interface AnalyticsSettings {
    fun disableTelemetry()

    fun isAnalyticsTrackingEnabled(): Boolean

    fun setUserOptInTracked(tracked: Boolean)

    fun isFreshInstall(): Boolean

    fun enableTelemetry()

    fun getAppVersion(): String?

    fun getTelemetryEnabled(): Boolean?

    fun isAnalyticsOptedInPopupShown(): Boolean

    fun setAppVersion(version: String)

    fun setAnalyticsOptedInPopupShown(shown: Boolean)

    fun setFreshInstall(fresh: Boolean)
}
