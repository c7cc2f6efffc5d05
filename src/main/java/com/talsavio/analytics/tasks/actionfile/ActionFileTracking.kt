/*
 * Builds an ActionFileEvent from the task context and file details and hands it to the gateway's
 * track call, putting a default in place of a missing file type.
 */
package com.talsavio.analytics.tasks.actionfile

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.TasksOriginScreen

fun AnalyticsGateway.trackActionFileEvent(
        tasksOriginScreenType: TasksOriginScreen,
        taskAnalyticsType: TaskAnalyticsType,
        taskAnalyticsUserType: TaskAnalyticsUserType,
        fileOperationType: FileOperationType,
        fileType: String?
) {
    // Null and empty both become Unknown, since the event takes a non-null String.
    val analyticsFileType = if (fileType.isNullOrEmpty()) "Unknown" else fileType

    ActionFileEvent(
            tasksOriginScreenType,
            taskAnalyticsType,
            taskAnalyticsUserType,
            fileOperationType,
            analyticsFileType
    ).also { event ->
        track(event)
    }
}
