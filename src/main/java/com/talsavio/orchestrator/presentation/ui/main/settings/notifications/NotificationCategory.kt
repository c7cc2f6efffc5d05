/*
 * Categories that resolveCategories can put into the settings list.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.notifications

enum class NotificationCategory { TASK_USER, TASK_ADMIN, GENERAL }
