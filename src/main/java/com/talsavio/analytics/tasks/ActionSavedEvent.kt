/*
 * Builds the "Action Saved" analytics event from an origin screen, a task type and a user type,
 * each stored as its label in a string map.
 */
package com.talsavio.analytics.tasks

import com.talsavio.analytics.AnalyticsEvent

class ActionSavedEvent(
    tasksOriginScreenType: TasksOriginScreen,
    taskAnalyticsType: TaskAnalyticsType,
    taskAnalyticsUserType: TaskAnalyticsUserType
) : AnalyticsEvent(
    eventName = "Action Saved",
    properties = buildProperties(tasksOriginScreenType, taskAnalyticsType, taskAnalyticsUserType)
) {

    companion object {
        /**
         * The keys are literal strings equal to TrackingKey's SCREEN, ACTION_TYPE and
         * ACTION_USER_TYPE labels, so this event always uses the action key names and takes no
         * isAction flag.
         */
        private fun buildProperties(
            tasksOriginScreenType: TasksOriginScreen,
            taskAnalyticsType: TaskAnalyticsType,
            taskAnalyticsUserType: TaskAnalyticsUserType
        ): HashMap<String, String> =
            hashMapOf<String, String>(
                "Screen" to tasksOriginScreenType.label,
                "Action Type" to taskAnalyticsType.label,
                "Action User Type" to taskAnalyticsUserType.label
            )
    }

}
