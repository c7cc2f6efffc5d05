/*
 * Defines the user roles on a task, each with a display name and an analytics type.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

import com.talsavio.analytics.tasks.TaskAnalyticsUserType

enum class TaskUserType(val displayName: String) {
    TASK_ADMIN("admin"),
    TASK_USER("user"),
    TASK_VIEWER("none"),
    TASK_UNAVAILABLE_USER("none");

    /**
     * TASK_VIEWER and TASK_UNAVAILABLE_USER share the display name "none". Only the constant
     * itself, or this mapping to VIEWER and NONE respectively, tells them apart.
     */
    fun toAnalyticsType(): TaskAnalyticsUserType {
        return when (this) {
            TASK_ADMIN -> TaskAnalyticsUserType.ADMIN
            TASK_USER -> TaskAnalyticsUserType.USER
            TASK_VIEWER -> TaskAnalyticsUserType.VIEWER
            TASK_UNAVAILABLE_USER -> TaskAnalyticsUserType.NONE
        }
    }
}
