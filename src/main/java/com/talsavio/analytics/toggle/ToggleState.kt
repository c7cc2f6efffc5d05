/*
 * Maps a boolean flag to an Enabled or Disabled state with a readable label.
 */
package com.talsavio.analytics.toggle

enum class ToggleState(val label: String) {
    ENABLED("Enabled"),
    DISABLED("Disabled");

    companion object {
        fun fromFlag(flag: Boolean): ToggleState = if (flag) ENABLED else DISABLED
    }
}
