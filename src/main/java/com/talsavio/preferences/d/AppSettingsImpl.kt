/*
 * Persists app UI and environment settings through an injected PreferenceStorage, using one fixed
 * key per setting. Each tutorial pairs a setter that only ever writes true with a getter that
 * defaults to false, so a tutorial counts as unseen until it is marked. clearTutorialFlags
 * reverses several of these flags in one batch. Whether to show the version-update tutorial is
 * decided by comparing the current version name with the last one stored through
 * setLastUpdatedVersion, and clearing the tutorials also removes that stored version.
 */
package com.talsavio.preferences.d

import com.talsavio.preferences.PreferenceStorage
import com.talsavio.preferences.SharedPreferencesStorage

/**
 * Holds no state of its own, and every call goes straight to the storage, so several instances
 * over the same storage stay consistent.
 */
class AppSettingsImpl(private val preferenceStorage: PreferenceStorage) : AppSettings{
    companion object {
        private const val DID_COMPLETE_TUTORIAL = "DID_COMPLETE_TUTORIAL"
        private const val DID_COMPLETE_FAVORITE_PROCESS_TUTORIAL =
            "DID_COMPLETE_FAVORITE_PROCESS_TUTORIAL"
        private const val QUICK_ACTION_TASK_SORT_SELECTION = "QUICK_ACTION_TASK_SORT_SELECTION"
        private const val TASK_OVERVIEW_TASK_SORT_SELECTION = "TASK_OVERVIEW_TASK_SORT_SELECTION"
        private const val LAST_UPDATED_VERSION = "LAST_UPDATED_VERSION"
        private const val DEVICE_SECURE_ID = "DEVICE_SECURE_ID"
        private const val DID_COMPLETE_PROCESS_TUTORIAL = "DID_COMPLETE_PROCESS_TUTORIAL"
        private const val DID_COMPLETE_QUICK_TAB_PROCESSES_TUTORIAL =
            "DID_COMPLETE_QUICK_TAB_PROCESSES_TUTORIAL"
        private const val DID_COMPLETE_QUICK_TAB_TASKS_TUTORIAL =
            "DID_COMPLETE_QUICK_TAB_TASKS_TUTORIAL"
        private const val APPEARANCE_SETTING = "APPEARANCE_SETTING"
        private const val KEY_DID_COMPLETE_SAVED_URLS_TUTORIAL =
            "KEY_DID_COMPLETE_SAVED_URLS_TUTORIAL"

        /**
         * These two keys are public so that other code can name the environment and bypass entries
         * directly.
         */
        const val CURRENT_ENVIRONMENT_KEY = "CURRENT_ENVIRONMENT"
        const val ONPREM_IDENTITY_SERVER_BYPASS_ENABLED_KEY =
            "ONPREM_IDENTITY_SERVER_BYPASS_ENABLED"

        /**
         * Binds a new instance to the shared SharedPreferencesStorage singleton.
         */
        fun getInstance(): AppSettingsImpl {
            return AppSettingsImpl(SharedPreferencesStorage)
        }
    }

    /**
     * Marks tutorial as completed.
     */
    fun setTutorialCompleted() {
        // Not part of AppSettings, so only callers typed as AppSettingsImpl can set this flag, and
        // clearTutorialFlags does not reset it.
        preferenceStorage.putBoolean(DID_COMPLETE_TUTORIAL, true)
    }

    /**
     * Checks if favorite process functionality tutorial is completed.
     */
    override fun isFavoriteProcessTutorialCompleted(): Boolean {
        return preferenceStorage.getBoolean(DID_COMPLETE_FAVORITE_PROCESS_TUTORIAL)
    }

    /**
     * Gets the default sort button selection number for quick action task list.
     */
    override fun getQuickActionTaskSortSelection(): Int {
        // Returns 0 when nothing was stored, so 0 acts as the default selection.
        return preferenceStorage.getInt(QUICK_ACTION_TASK_SORT_SELECTION)
    }

    /**
     * Sets default sort button for quick action task list.
     */
    override fun setQuickActionTaskSortSelection(selection: Int) {
        preferenceStorage.putInt(QUICK_ACTION_TASK_SORT_SELECTION, selection)
    }

    /**
     * Sets default sort button for task overview task list.
     */
    override fun setTaskOverviewTaskSortSelection(selection: Int) {
        preferenceStorage.putInt(TASK_OVERVIEW_TASK_SORT_SELECTION, selection)
    }

    /**
     * Sets the last updated version to the current device.
     */
    override fun setLastUpdatedVersion(currentVersionName: String) {
        preferenceStorage.putString(LAST_UPDATED_VERSION, currentVersionName)
    }

    /**
     * Returns an empty string, not null, when no ID has been stored.
     */
    override fun getDeviceSecureId(): String {
        return preferenceStorage.getStringOrEmpty(DEVICE_SECURE_ID)
    }

    override fun shouldShowVersionUpdateTutorial(currentVersionName: String): Boolean {
        val lastUpgradedVersion = preferenceStorage.getStringOrEmpty(LAST_UPDATED_VERSION)
        // True only when the current name is exactly "3.11" and differs from the stored one. For
        // example, a stored "" with a current "3.11" gives true; after
        // setLastUpdatedVersion("3.11") the same call gives false; and a current "3.12" gives
        // false whatever is stored.
        return currentVersionName == "3.11" && currentVersionName != lastUpgradedVersion
    }

    /**
     * Marks favorite process functionality tutorial as completed.
     */
    override fun setFavoriteProcessTutorialCompleted() {
        preferenceStorage.putBoolean(DID_COMPLETE_FAVORITE_PROCESS_TUTORIAL, true)
    }

    /**
     * Gets the default sort button selection number for task overview task list.
     */
    override fun getTaskOverviewTaskSortSelection(): Int {
        return preferenceStorage.getInt(TASK_OVERVIEW_TASK_SORT_SELECTION)
    }

    override fun getCurrentEnvironment(): String {
        return preferenceStorage.getStringOrEmpty(CURRENT_ENVIRONMENT_KEY)
    }

    override fun isSavedUrlsTutorialCompleted(): Boolean {
        return preferenceStorage.getBoolean(KEY_DID_COMPLETE_SAVED_URLS_TUTORIAL)
    }

    override fun isOnPremIdentityServerBypassEnabled(): Boolean {
        // Defaults to false when the key is absent or the store is uninitialized.
        return preferenceStorage.getBoolean(ONPREM_IDENTITY_SERVER_BYPASS_ENABLED_KEY, false)
    }

    override fun setCurrentEnvironment(environmentKey: String) {
        // Passes commit = true, so the environment is written synchronously before this returns,
        // unlike the other setters here.
        preferenceStorage.putString(CURRENT_ENVIRONMENT_KEY, environmentKey, true)
    }

    override fun setOnPremIdentityServerBypassEnabled(enabled: Boolean) {
        preferenceStorage.putBoolean(ONPREM_IDENTITY_SERVER_BYPASS_ENABLED_KEY, enabled)
    }

    override fun isProcessTutorialCompleted(): Boolean {
        return preferenceStorage.getBoolean(DID_COMPLETE_PROCESS_TUTORIAL)
    }

    override fun isTutorialCompleted(): Boolean {
        return preferenceStorage.getBoolean(DID_COMPLETE_TUTORIAL)
    }

    override fun setQuickTabTasksTutorialCompleted() {
        preferenceStorage.putBoolean(DID_COMPLETE_QUICK_TAB_TASKS_TUTORIAL, true)
    }

    override fun isQuickTabTasksTutorialCompleted(): Boolean {
        return preferenceStorage.getBoolean(DID_COMPLETE_QUICK_TAB_TASKS_TUTORIAL)
    }

    /**
     * Resets related tutorial flags in SharedPreferences.
     */
    override fun clearTutorialFlags() {
        // Uses the raw SharedPreferences editor to batch every change into one write. If the
        // storage has no preferences, nothing is reset.
        preferenceStorage.getPreferences()?.edit()?.apply {
            putBoolean(DID_COMPLETE_PROCESS_TUTORIAL, false)
            putBoolean(KEY_DID_COMPLETE_SAVED_URLS_TUTORIAL, false)
            putBoolean(DID_COMPLETE_FAVORITE_PROCESS_TUTORIAL, false)
            putBoolean(DID_COMPLETE_QUICK_TAB_PROCESSES_TUTORIAL, false)
            putBoolean(DID_COMPLETE_QUICK_TAB_TASKS_TUTORIAL, false)
            // Removing the stored version makes shouldShowVersionUpdateTutorial return true again
            // for "3.11".
            remove(LAST_UPDATED_VERSION)
            // commit() writes synchronously, so the reset is persisted by the time this method
            // returns.
            commit()
        }
    }

    /**
     * Gets the app theme/chosen appearance option.
     */
    override fun getAppearanceSetting(): Int {
        // Returns 0 when no appearance has been chosen.
        return preferenceStorage.getInt(APPEARANCE_SETTING)
    }

    /**
     * Marks tutorial as completed for URL handling
     */
    override fun setSavedUrlsTutorialCompleted() {
        preferenceStorage.putBoolean(KEY_DID_COMPLETE_SAVED_URLS_TUTORIAL, true)
    }

    /**
     * Marks tutorial as completed.
     */
    override fun setProcessTutorialCompleted() {
        preferenceStorage.putBoolean(DID_COMPLETE_PROCESS_TUTORIAL, true)
    }

    override fun setAppearanceSetting(setting: Int) {
        preferenceStorage.putInt(APPEARANCE_SETTING, setting)
    }

    /**
     * @return true if processes quick tab tutorial message was viewed
     */
    override fun isQuickTabProcessesTutorialCompleted(): Boolean {
        return preferenceStorage.getBoolean(
            DID_COMPLETE_QUICK_TAB_PROCESSES_TUTORIAL
        )
    }

    /**
     * Marks tutorial as completed.
     */
    override fun setQuickTabProcessesTutorialCompleted() {
        preferenceStorage.putBoolean(DID_COMPLETE_QUICK_TAB_PROCESSES_TUTORIAL, true)
    }

    /**
     * Not declared in AppSettings; it stores the value that getDeviceSecureId later reads back.
     */
    fun setDeviceSecureId(deviceId: String) {
        preferenceStorage.putString(DEVICE_SECURE_ID, deviceId)
    }
}
