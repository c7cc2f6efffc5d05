/*
 * Contract for an appearance option: whether it can be offered in a context, the current
 * selection, and a way to apply a new one.
 */
package com.talsavio.orchestrator.misc.appearance

import android.content.Context
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType

interface AppearanceSetting {
    fun isAvailable(context: Context): Boolean

    val selectedType: AppearanceSettingItemType?

    fun setSelectedType(appearanceSettingItemType: AppearanceSettingItemType)
}
