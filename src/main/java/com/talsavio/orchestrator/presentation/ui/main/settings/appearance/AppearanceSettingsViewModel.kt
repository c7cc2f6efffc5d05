package com.talsavio.orchestrator.presentation.ui.main.settings.appearance

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.talsavio.orchestrator.data.model.AppearanceSettingItem
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType
import com.talsavio.orchestrator.misc.appearance.AppearanceSetting
import com.talsavio.preferences.d.AppSettings

/**
 * The view model to modify the light or dark theme.
 */
class AppearanceSettingsViewModel(
    private val devicePreferenceStorage: AppSettings,
    private val appearanceSettingsManager: AppearanceSetting
) : ViewModel() {

    private val liveItems = MutableLiveData<List<AppearanceSettingItem>>()

    val items: LiveData<List<AppearanceSettingItem>>
        get() = liveItems

    /**
     * Get the appearance setting selected by the user.
      */
    val currentItemType: AppearanceSettingItemType
       get() = AppearanceSettingItemType.getAppearanceSettingItemTypeFromInt(devicePreferenceStorage.getAppearanceSetting())

    /**
     * Loads the appearance setting item list.
     */
    fun loadItems() {
        // Built from the persisted value, not the manager's, so a fresh screen shows what was last
        // saved.
        liveItems.value = AppearanceItemsBuilder.buildItems(currentItemType)
    }

    /**
     * Sets the appearance setting.
     */
    fun setItemType(type: AppearanceSettingItemType) {
        // If user changes the selection, only then do something, otherwise ignore
        if (appearanceSettingsManager.selectedType != type) {
            // The comparison uses the manager's type, so tapping the already checked row does
            // nothing. On a change, the manager is updated first, then the list, then the saved
            // preference.
            appearanceSettingsManager.setSelectedType(type)
            // Set the local LiveData list too
            liveItems.value = AppearanceItemsBuilder.buildItems(type)
            // Stored as the enum's int value; currentItemType maps it back with
            // getAppearanceSettingItemTypeFromInt.
            devicePreferenceStorage.setAppearanceSetting(type.value)
        }
    }
}
