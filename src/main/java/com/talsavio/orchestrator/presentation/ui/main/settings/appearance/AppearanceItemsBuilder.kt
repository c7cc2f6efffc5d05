/*
 * Produces the rows of the appearance settings screen from the stored choice. A system-default row
 * appears only when supportsSystemTheme() allows it, followed by light and dark rows, and the row
 * matching the given type is flagged selected. isLightSelected folds a system-default choice on an
 * unsupported device into the light row.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.appearance

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.AppearanceSettingItem
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType
import com.talsavio.orchestrator.misc.appearance.supportsSystemTheme

/** Helper methods to get list of appearance setting items. */
object AppearanceItemsBuilder {

    /**
     * Builds an appearance item list based on the currently selected type.
     */
    fun buildItems(type: AppearanceSettingItemType): List<AppearanceSettingItem> {
        val appearanceSettingItemList = mutableListOf<AppearanceSettingItem>()
        if (supportsSystemTheme()){
            appearanceSettingItemList.add(AppearanceSettingItem(AppearanceSettingItemType.SYSTEM_DEFAULT, R.string.appearance_settings_activity_system_default, type == AppearanceSettingItemType.SYSTEM_DEFAULT))
        }

        // Example: type SYSTEM_DEFAULT on a device without system theme support yields two rows,
        // with light checked and dark unchecked.
        appearanceSettingItemList.add(AppearanceSettingItem(AppearanceSettingItemType.LIGHT, R.string.appearance_settings_activity_light_mode, isLightSelected(type)))
        appearanceSettingItemList.add(AppearanceSettingItem(AppearanceSettingItemType.DARK, R.string.appearance_settings_activity_dark_mode, type == AppearanceSettingItemType.DARK))

        return appearanceSettingItemList
    }

    private fun isLightSelected(type: AppearanceSettingItemType) =
        type == AppearanceSettingItemType.LIGHT
            || (!supportsSystemTheme() && type == AppearanceSettingItemType.SYSTEM_DEFAULT)
}
