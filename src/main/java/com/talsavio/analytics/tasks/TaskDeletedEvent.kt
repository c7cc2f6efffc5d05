/*
 * Builds the "Action Deleted" analytics event. The name is fixed, but isAction still switches the
 * user-type and type keys between their task and action forms, and the screen always goes under
 * "Screen".
 */
package com.talsavio.analytics.tasks

import com.talsavio.analytics.AnalyticsEvent

class TaskDeletedEvent(
    taskScreenType: TaskScreenType,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    taskAnalyticsType: TaskAnalyticsType,
    isAction: Boolean
) : AnalyticsEvent(
    eventName = "Action Deleted",
    properties = buildProperties(taskScreenType, taskAnalyticsUserType, taskAnalyticsType, isAction)
) {

    companion object {
        /**
         * hashMapOf has no type arguments here; the types are inferred from the String pairs,
         * which gives the same HashMap<String, String>.
         */
        private fun buildProperties(
            taskScreenType: TaskScreenType,
            taskAnalyticsUserType: TaskAnalyticsUserType,
            taskAnalyticsType: TaskAnalyticsType,
            isAction: Boolean
        ): HashMap<String, String> =
            hashMapOf(
                TrackingKey.SCREEN.label to taskScreenType.label,
                getUserTypeLabel(isAction) to taskAnalyticsUserType.label,
                getTypeLabel(isAction) to taskAnalyticsType.label
            )
    }

}
