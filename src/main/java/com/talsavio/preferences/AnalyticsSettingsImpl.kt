/*
 * Persists analytics settings by mapping each getter and setter onto one fixed key in an injected
 * PreferenceStorage. The class holds no state of its own, so every call reads or writes the store
 * directly. getInstance binds it to the shared SharedPreferencesStorage object, so all instances
 * see the same values.
 */
package com.talsavio.preferences

import com.talsavio.preferences.PreferenceStorage
import com.talsavio.preferences.SharedPreferencesStorage

class AnalyticsSettingsImpl(
    private val preferenceStorage: PreferenceStorage
) : AnalyticsSettings {

    companion object {
        private const val HAS_TELEMETRY_ENABLED = "HAS_TELEMETRY_ENABLED"
        private const val ANALYTICS_TRACKING_ENABLED = "ANALYTICS_TRACKING_ENABLED"
        private const val APP_VERSION = "APP_VERSION"
        private const val HAS_SHOWN_ANALYTICS_OPTED_IN_POPUP = "HAS_SHOWN_ANALYTICS_OPTED_IN_POPUP"
        /**
         * This key is public, unlike the others, so code outside this class can refer to the
         * opt-in entry by name.
         */
        const val IS_USER_OPT_IN_TRACKED = "IS_USER_OPT_IN_TRACKED"

        // Default value of true is used only for new installations.
        private const val IS_FRESH_INSTALL = "IS_FRESH_INSTALL"

        /**
         * Each call builds a new wrapper, but every wrapper shares the singleton storage, so none
         * of them holds a stale copy.
         */
        fun getInstance(): AnalyticsSettingsImpl {
            return AnalyticsSettingsImpl(SharedPreferencesStorage)
        }
    }

    override fun disableTelemetry() {
        preferenceStorage.putBoolean(HAS_TELEMETRY_ENABLED, false)
    }

    override fun isAnalyticsTrackingEnabled(): Boolean {
        return preferenceStorage.getBoolean(ANALYTICS_TRACKING_ENABLED)
    }

    override fun setUserOptInTracked(tracked: Boolean) {
        preferenceStorage.putBoolean(IS_USER_OPT_IN_TRACKED, tracked)
    }

    override fun isFreshInstall(): Boolean {
        return preferenceStorage.getBoolean(IS_FRESH_INSTALL, true)
    }

    override fun enableTelemetry() {
        preferenceStorage.putBoolean(HAS_TELEMETRY_ENABLED, true)
    }

    /**
     * Narrows the interface's nullable return type, so a missing version comes back as an empty
     * string and never as null.
     */
    override fun getAppVersion(): String {
        return preferenceStorage.getStringOrEmpty(APP_VERSION)
    }

    /**
     * Has three states: null when the key was never written, and otherwise the stored true or
     * false. This lets callers tell an unanswered choice apart from a disabled one.
     */
    override fun getTelemetryEnabled(): Boolean? {
        return if (preferenceStorage.contains(HAS_TELEMETRY_ENABLED)) {
            preferenceStorage.getBoolean(HAS_TELEMETRY_ENABLED)
        } else {
            null
        }
    }

    override fun isAnalyticsOptedInPopupShown(): Boolean {
        return preferenceStorage.getBoolean(HAS_SHOWN_ANALYTICS_OPTED_IN_POPUP)
    }

    override fun setAppVersion(version: String) {
        preferenceStorage.putString(APP_VERSION, version)
    }

    override fun setAnalyticsOptedInPopupShown(shown: Boolean) {
        preferenceStorage.putBoolean(HAS_SHOWN_ANALYTICS_OPTED_IN_POPUP, shown)
    }

    override fun setFreshInstall(fresh: Boolean) {
        preferenceStorage.putBoolean(IS_FRESH_INSTALL, fresh)
    }
}
