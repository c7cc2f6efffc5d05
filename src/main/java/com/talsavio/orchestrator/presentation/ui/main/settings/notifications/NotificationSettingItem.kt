/*
 * Holds one settings row: its toggle, switch state, whether the row is enabled, and its texts.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

data class NotificationSettingItem(
    val notificationToggleSetting: NotificationToggleSetting,
    val isEnabled: Boolean = false,
    val isLayoutEnabled: Boolean = false,
    val title: String? = null,
    val description: String? = ""
)
