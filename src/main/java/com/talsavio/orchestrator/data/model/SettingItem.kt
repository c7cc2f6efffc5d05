/*
 * Models settings list rows as a sealed hierarchy of headers, toggles with mutable checked and
 * enabled flags, and buttons with an indicator flag. Every row carries a SettingType and a title.
 */
package com.talsavio.orchestrator.data.model

/**
 * The subclasses are plain classes rather than data classes, so two items holding equal values are
 * not equal unless they are the same instance.
 */
sealed class SettingItem(val settingType: SettingType, val title: String) {
    /**
     * A header always uses SettingType.HEADER; callers pass only the title.
     */
    class Header(title: String) : SettingItem(SettingType.HEADER, title)
    class Toggle(settingType: SettingType, title: String, var isChecked: Boolean, var isEnabled: Boolean) :
        SettingItem(settingType, title)
    class Button(settingType: SettingType, title: String, val showIndicator: Boolean) :
        SettingItem(settingType, title)
}
