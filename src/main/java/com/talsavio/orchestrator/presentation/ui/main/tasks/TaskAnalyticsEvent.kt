/*
 * Defines the closed set of task analytics events, each carrying the user type it is reported for,
 * so a when over them can be exhaustive.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks

import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.TaskAssignmentType

sealed class TaskAnalyticsEvent(val analyticsUserType: TaskAnalyticsUserType?) {
    class OpenTask(taskAnalyticsUserType: TaskAnalyticsUserType) :
        TaskAnalyticsEvent(taskAnalyticsUserType)

    class CloseTask(taskAnalyticsUserType: TaskAnalyticsUserType) :
        TaskAnalyticsEvent(taskAnalyticsUserType)

    class SelectTask(taskAnalyticsUserType: TaskAnalyticsUserType) :
        TaskAnalyticsEvent(taskAnalyticsUserType)

    class SortTasks(taskAnalyticsUserType: TaskAnalyticsUserType) :
        TaskAnalyticsEvent(taskAnalyticsUserType)

    class FilterTasks(taskAnalyticsUserType: TaskAnalyticsUserType, val label: String?) :
        TaskAnalyticsEvent(taskAnalyticsUserType)

    /**
     * Unlike the other events, it reports a null user type, and its label is always null.
     */
    class SearchTasks protected constructor() : TaskAnalyticsEvent(null) {
        val label: String? = null
    }

    class RefreshTasks(taskAnalyticsUserType: TaskAnalyticsUserType) :
        TaskAnalyticsEvent(taskAnalyticsUserType)

    /**
     * Adds the kind of assignment alongside the user type.
     */
    class AssignTask(taskUserType: TaskAnalyticsUserType, val taskAssignmentType: TaskAssignmentType) :
        TaskAnalyticsEvent(taskUserType)
}
