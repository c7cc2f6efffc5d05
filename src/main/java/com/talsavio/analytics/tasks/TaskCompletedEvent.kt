/*
 * Builds a completion analytics event named by the caller; trackTaskCompletedEvent passes "Action
 * Completed" or "Task Completed". The map holds three entries: the origin screen under "Screen",
 * and the user type and task type under keys chosen by isAction.
 */
package com.talsavio.analytics.tasks

import com.talsavio.analytics.AnalyticsEvent

class TaskCompletedEvent(
    taskCompletedEventName: String,
    tasksOriginScreenType: TasksOriginScreen,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    taskAnalyticsType: TaskAnalyticsType,
    isAction: Boolean
) : AnalyticsEvent(
    eventName = taskCompletedEventName,
    properties = buildProperties(
        tasksOriginScreenType,
        taskAnalyticsUserType,
        taskAnalyticsType,
        isAction
    )
) {

    companion object {
        /**
         * trackTaskCompletedEvent passes one isAction to both the event name and this method, so a
         * "Task Completed" event carries "Task User Type" and "Task Type".
         */
        private fun buildProperties(
            tasksOriginScreenType: TasksOriginScreen,
            taskAnalyticsUserType: TaskAnalyticsUserType,
            taskAnalyticsType: TaskAnalyticsType,
            isAction: Boolean
        ): HashMap<String, String> =
            hashMapOf<String, String>(
                TrackingKey.SCREEN.label to tasksOriginScreenType.label,
                getUserTypeLabel(isAction) to taskAnalyticsUserType.label,
                getTypeLabel(isAction) to taskAnalyticsType.label
            )
    }

}
