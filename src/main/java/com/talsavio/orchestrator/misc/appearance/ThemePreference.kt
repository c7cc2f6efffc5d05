/*
 * Applies the chosen appearance to AppCompat's process-wide default night mode and remembers the
 * choice in memory. setSelectedType maps the type to a night mode constant, applies it, records
 * it, then reports analytics properties, so the report runs after the new type is stored.
 */
package com.talsavio.orchestrator.misc.appearance

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.talsavio.orchestrator.app.analytics.AnalyticsPropertyProvider
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType
import org.koin.java.KoinJavaComponent

class ThemePreference : AppearanceSetting {

    /**
     * Held only in this instance, so selectedType is null until setSelectedType has been called at
     * least once.
     */
    private var currentType: AppearanceSettingItemType? = null

    /**
     * False whenever dark mode is forced through AppCompat or the context's configuration is
     * already in night mode.
     */
    override fun isAvailable(context: Context): Boolean =
        !isDarkModeEnabled(context)

    override val selectedType: AppearanceSettingItemType?
        get() = currentType

    override fun setSelectedType(appearanceSettingItemType: AppearanceSettingItemType) {
        AppCompatDelegate.setDefaultNightMode(mapToNightMode(appearanceSettingItemType))
        currentType = appearanceSettingItemType
        trackThemeChange()
    }

    @AppCompatDelegate.NightMode
    private fun mapToNightMode(appearanceSettingItemType: AppearanceSettingItemType): Int =
        when (appearanceSettingItemType) {
            AppearanceSettingItemType.SYSTEM_DEFAULT -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            AppearanceSettingItemType.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            AppearanceSettingItemType.DARK -> AppCompatDelegate.MODE_NIGHT_YES
        }

    private fun isDarkModeEnabled(context: Context): Boolean {
        return AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES ||
            isNightMode(context)
    }

    private fun trackThemeChange() {
        // The analytics provider is looked up from Koin on every change, so Koin must be started
        // before a theme is set.
        val analytics: AnalyticsPropertyProvider = KoinJavaComponent.getKoin().get()
        analytics.reportProperties()
    }
}
