/*
 * Holds the debug list as LiveData and writes changes to two stores: AppSettings for identity
 * bypass and tutorial flags, and SettingsStore for everything else. Only reload and
 * setOrchestratorVersion rebuild the list. The toggle setters write their value without posting a
 * new list, so the posted list keeps the old checked values until the next rebuild.
 */
package com.talsavio.orchestrator.presentation.ui.debug.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.state.SettingsStore
import com.talsavio.preferences.d.AppSettings

class DebugSettingsViewModel(private val devicePreferences: AppSettings,
                             private val debugMenuSelection: SettingsStore
) : ViewModel() {

    /**
     * Mutable backing field, exposed read-only through items.
     */
    private val mutableItems = MutableLiveData<List<DetailItem<DebugSettingType>>>()
    val items: LiveData<List<DetailItem<DebugSettingType>>>
        get() = mutableItems

    private fun refreshItems(){
        // postValue can be called from any thread. If several posts happen before the main thread
        // runs, only the last one is delivered.
        mutableItems.postValue(
            DebugMenuItems.buildItems(
                devicePreferences.isOnPremIdentityServerBypassEnabled(), debugMenuSelection
            ))
    }

    fun setIdentityBypass(enabled : Boolean) {
        // Like the other toggle setters, this writes only when the stored value differs, so
        // repeating the current state leaves the store untouched.
        if(devicePreferences.isOnPremIdentityServerBypassEnabled() != enabled) {
            devicePreferences.setOnPremIdentityServerBypassEnabled(enabled)
        }
    }

    fun reload(){
        refreshItems()
    }

    fun setFaultyTenant(enabled: Boolean) {
        // isRememberLogin backs the faulty tenant row and must stay paired with the property
        // DebugMenuItems reads for it.
        if (debugMenuSelection.isRememberLogin != enabled ) {
            debugMenuSelection.isRememberLogin = enabled
        }
    }

    fun setShowAllLicenses(enabled: Boolean) {
        if (debugMenuSelection.isOfflineMode != enabled ) {
            debugMenuSelection.isOfflineMode = enabled
        }
    }

    fun resetTutorials() {
        devicePreferences.clearTutorialFlags()
    }

    fun setCloudTasksPushNotifications(enabled: Boolean) {
        if (debugMenuSelection.isShowHints != enabled) {
            debugMenuSelection.isShowHints = enabled
        }
    }

    fun setMdmTelemetryOptOut(enabled: Boolean) {
        if (debugMenuSelection.isAutoRefresh != enabled) {
            debugMenuSelection.isAutoRefresh = enabled
        }
    }

    fun setMdmUrlLoading(enabled: Boolean) {
        if (debugMenuSelection.isShowTips != enabled) {
            debugMenuSelection.isShowTips = enabled
        }
    }

    fun setOrchestratorVersion(version: String?) {
        // Unlike the toggle setters, this writes unconditionally and rebuilds the list. The button
        // title then shows the new version, or falls back to the default title when the value is
        // null.
        debugMenuSelection.lastUrl = version
        refreshItems()
    }

    fun setOverrideFeatureFlags(isChecked: Boolean) {
        if (debugMenuSelection.isBetaEnabled != isChecked) {
            debugMenuSelection.isBetaEnabled = isChecked
        }
    }
}
