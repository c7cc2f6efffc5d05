/*
 * Implements AppVersionStorage by passing both calls straight to AppSettings, keeping no state of
 * its own.
 */
package com.talsavio.orchestrator.state

import com.talsavio.preferences.d.AppSettings

class AppVersionTracker(private val devicePreferenceStorage: AppSettings) :
    AppVersionStorage {
    override fun saveAppVersion(currentVersionName: String) {
        devicePreferenceStorage.setLastUpdatedVersion(currentVersionName)
    }

    /**
     * Returns AppSettings.shouldShowVersionUpdateTutorial for the given name, so the answer means
     * whatever that setting reports.
     */
    override fun hasAppVersion(currentVersionName: String): Boolean {
        return devicePreferenceStorage.shouldShowVersionUpdateTutorial(currentVersionName)
    }
}
