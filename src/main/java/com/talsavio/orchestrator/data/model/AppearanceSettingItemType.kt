/*
 * Lists three appearance choices with integer codes 0 to 2, and the companion maps a stored code
 * back to its choice.
 */
package com.talsavio.orchestrator.data.model

enum class AppearanceSettingItemType(val value: Int) {
    SYSTEM_DEFAULT(0),
    LIGHT(1),
    DARK(2);

    companion object {
        fun getAppearanceSettingItemTypeFromInt(intValue: Int): AppearanceSettingItemType {
            for (e in values()) {
                if (e.value == intValue) return e
            }
            // Any code outside 0 to 2, such as 5 or -1, falls back to SYSTEM_DEFAULT.
            return SYSTEM_DEFAULT
        }
    }
}
