/*
 * Builds the "Forward Action" analytics event: the constructor hands the screen, user type, task
 * type and result to buildProperties, which stores each one as its label in a four-entry map.
 */
package com.talsavio.analytics.tasks

import com.talsavio.analytics.AnalyticsEvent

class ForwardActionEvent(
    tasksOriginScreenType: TasksOriginScreen,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    taskAnalyticsType: TaskAnalyticsType,
    actionResultType: ActionResult
) : AnalyticsEvent(
    eventName = "Forward Action",
    properties = buildProperties(
        tasksOriginScreenType,
        taskAnalyticsUserType,
        taskAnalyticsType,
        actionResultType
    )
) {

    companion object {
        /**
         * The keys are fixed to the action forms ("Action Type", "Action User Type") with no
         * isAction switch; the parameter order differs from the entry order, which has no effect
         * on a HashMap.
         */
        private fun buildProperties(
            tasksOriginScreenType: TasksOriginScreen,
            taskAnalyticsUserType: TaskAnalyticsUserType,
            taskAnalyticsType: TaskAnalyticsType,
            actionResultType: ActionResult
        ): HashMap<String, String> =
            hashMapOf<String, String>(
                "Screen" to tasksOriginScreenType.label,
                "Action Type" to taskAnalyticsType.label,
                "Action User Type" to taskAnalyticsUserType.label,
                "Result" to actionResultType.label
            )
    }

}
