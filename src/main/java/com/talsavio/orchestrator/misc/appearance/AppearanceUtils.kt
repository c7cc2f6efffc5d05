/*
 * Theme helpers: below API 28 (P) the default falls back to LIGHT because following the system
 * theme is not offered there.
 */
package com.talsavio.orchestrator.misc.appearance

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType

fun defaultThemeType(): AppearanceSettingItemType =
    if (supportsSystemTheme()) {
        AppearanceSettingItemType.SYSTEM_DEFAULT
    } else {
        AppearanceSettingItemType.LIGHT
    }

fun supportsSystemTheme(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

fun isNightMode(context: Context?): Boolean {
    // A null context counts as day mode; otherwise only the night bits of the configuration's
    // uiMode are compared.
    context ?: return false
    return (context.resources.configuration.uiMode and
        Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
}
