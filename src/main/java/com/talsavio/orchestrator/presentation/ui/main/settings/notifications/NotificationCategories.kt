/*
 * Maps permission keys, login type and device notification state to the notification categories
 * the settings screen may offer; resolveCategories builds the list with the two private permission
 * checks below it.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

import com.talsavio.orchestrator.state.LoginType

fun resolveCategories(
    permissionKeys: List<String>,
    loginType: LoginType,
    hasDeviceNotificationPermissions: Boolean,
    hasDeviceNotifications: Boolean,
): List<NotificationCategory> {
    val hasTaskUserPermissions = permissionKeys.hasTaskUserPermissions()
    val hasTaskAdminPermissions = permissionKeys.hasTaskAdminPermissions()
    val categories = ArrayList<NotificationCategory>()
    val cloudEventSourceAvailable = loginType.isCloud && hasDeviceNotifications

    if (loginType.isOnPremise) {
        categories.add(NotificationCategory.GENERAL)
    }

    // Task categories need device notification permission plus either an on-premise login or a
    // cloud login with device notifications; admin wins over user, so keys View, Edit and Create
    // give only TASK_ADMIN.
    if (hasDeviceNotificationPermissions && (loginType.isOnPremise || cloudEventSourceAvailable)) {
        when {
            hasTaskAdminPermissions -> categories.add(NotificationCategory.TASK_ADMIN)
            hasTaskUserPermissions -> categories.add(NotificationCategory.TASK_USER)
        }
    }

    return categories
}

private fun List<String>.hasTaskAdminPermissions(): Boolean {
    return containsAll(
        listOf("Tasks.View", "Tasks.Edit", "TaskAssignment.Create")
    )
}

private fun List<String>.hasTaskUserPermissions(): Boolean {
    return containsAll(listOf("Tasks.View", "Tasks.Edit"))
}
