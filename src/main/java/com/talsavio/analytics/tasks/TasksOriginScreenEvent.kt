/*
 * Builds a screen event that records where the user came from: the origin screen's label goes
 * under "From", and the user type goes under a key chosen by isAction, which is "Action User Type"
 * for actions and "Task User Type" for tasks.
 */
package com.talsavio.analytics.tasks

import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.ScreenEvent

class TasksOriginScreenEvent(
    analyticsScreenType: AnalyticsScreenType,
    tasksOriginScreenType: TasksOriginScreen,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    isAction: Boolean
) : ScreenEvent(
    analyticsScreenType,
    properties = buildProperties(tasksOriginScreenType, taskAnalyticsUserType, isAction)
) {

    companion object {
        private fun buildProperties(
            tasksOriginScreenType: TasksOriginScreen,
            taskAnalyticsUserType: TaskAnalyticsUserType,
            isAction: Boolean
        ): HashMap<String, String> =
            hashMapOf<String, String>(
                TrackingKey.FROM.label to tasksOriginScreenType.label,
                getUserTypeLabel(isAction) to taskAnalyticsUserType.label
            )
    }

}
