/*
 * Pairs an appearance option with its string resource title and whether it is currently selected.
 */
package com.talsavio.orchestrator.data.model

import androidx.annotation.StringRes

data class AppearanceSettingItem(
    val appearanceSettingItemType: AppearanceSettingItemType,
    @StringRes val titleRes: Int,
    val isSelected: Boolean = false
)
