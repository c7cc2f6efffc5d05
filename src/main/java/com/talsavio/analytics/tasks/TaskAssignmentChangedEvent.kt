/*
 * Builds an assignment-change analytics event whose name comes from the caller;
 * trackTaskAssignmentChangedEvent passes "Action Assignment Changed" or "Task Assignment Changed".
 * The screen and the assignment type go under fixed keys, while isAction picks the key names for
 * the user type and the task type through getUserTypeLabel and getTypeLabel.
 */
package com.talsavio.analytics.tasks

import com.talsavio.analytics.AnalyticsEvent

class TaskAssignmentChangedEvent(
    taskAssignmentChangedEventName: String,
    taskScreenType: TaskScreenType,
    taskAssignmentType: TaskAssignmentType,
    taskAnalyticsUserType: TaskAnalyticsUserType,
    taskAnalyticsType: TaskAnalyticsType,
    isAction: Boolean
) : AnalyticsEvent(
    eventName = taskAssignmentChangedEventName,
    properties = buildProperties(
        taskScreenType,
        taskAssignmentType,
        taskAnalyticsUserType,
        taskAnalyticsType,
        isAction
    )
) {

    companion object {
        /**
         * With isAction false, ADMIN and FORM become "Task User Type": "Admin" and "Task Type":
         * "Form"; with true, the keys read "Action User Type" and "Action Type". The four keys
         * always differ, so no pair overwrites another.
         */
        private fun buildProperties(
            taskScreenType: TaskScreenType,
            taskAssignmentType: TaskAssignmentType,
            taskAnalyticsUserType: TaskAnalyticsUserType,
            taskAnalyticsType: TaskAnalyticsType,
            isAction: Boolean
        ): HashMap<String, String> =
            hashMapOf<String, String>(
                TrackingKey.SCREEN.label to taskScreenType.label,
                TrackingKey.ASSIGNMENT_TYPE.label to taskAssignmentType.label,
                getUserTypeLabel(isAction) to taskAnalyticsUserType.label,
                getTypeLabel(isAction) to taskAnalyticsType.label
            )
    }

}
