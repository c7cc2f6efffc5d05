/*
 * Declares the app-wide UI and environment settings: tutorial completion flags, task sort
 * selections, the appearance choice, version tracking for an update tutorial, a device identifier
 * and the environment selection.
 */
package com.talsavio.preferences.d

interface AppSettings {
    fun isFavoriteProcessTutorialCompleted(): Boolean
    fun getQuickActionTaskSortSelection(): Int
    fun setQuickActionTaskSortSelection(selection: Int)
    fun setTaskOverviewTaskSortSelection(selection: Int)
    fun setLastUpdatedVersion(currentVersionName: String)
    /**
     * Declared nullable, though the implementation returns an empty string when nothing is stored.
     */
    fun getDeviceSecureId(): String?
    fun shouldShowVersionUpdateTutorial(currentVersionName: String): Boolean
    fun setFavoriteProcessTutorialCompleted()
    fun getTaskOverviewTaskSortSelection(): Int
    fun getCurrentEnvironment(): String?
    fun isSavedUrlsTutorialCompleted(): Boolean
    fun isOnPremIdentityServerBypassEnabled(): Boolean
    fun setCurrentEnvironment(environmentKey: String)
    fun setOnPremIdentityServerBypassEnabled(enabled: Boolean)
    fun isProcessTutorialCompleted(): Boolean
    fun isTutorialCompleted(): Boolean
    fun setQuickTabTasksTutorialCompleted()
    fun isQuickTabTasksTutorialCompleted(): Boolean
    /**
     * Resets tutorial state as a batch rather than one flag at a time.
     */
    fun clearTutorialFlags()
    fun getAppearanceSetting(): Int
    fun setSavedUrlsTutorialCompleted()
    fun setProcessTutorialCompleted()
    fun setAppearanceSetting(setting: Int)
    fun isQuickTabProcessesTutorialCompleted(): Boolean
    fun setQuickTabProcessesTutorialCompleted()
}
