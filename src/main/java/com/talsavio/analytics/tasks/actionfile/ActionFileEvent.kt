package com.talsavio.analytics.tasks.actionfile

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.tasks.TaskAnalyticsType
import com.talsavio.analytics.tasks.TaskAnalyticsUserType
import com.talsavio.analytics.tasks.TasksOriginScreen

/**
 * This [AnalyticsEvent] captures when a user have uploaded, opened, deleted or clicked to browse a file
 *
 * @param tasksOriginScreenType tab from which the task list item was clicked
 * @param taskAnalyticsType type of the selected task list item
 * @param taskAnalyticsUserType type of user this action list item belongs to
 * @param fileOperationType type of file action selected
 * @param fileType the file type which is being used in the file action
 *
 */
class ActionFileEvent(
        tasksOriginScreenType: TasksOriginScreen,
        taskAnalyticsType: TaskAnalyticsType,
        taskAnalyticsUserType: TaskAnalyticsUserType,
        fileOperationType: FileOperationType,
        fileType: String
) :
        AnalyticsEvent("Action File",
                buildProperties(
                        tasksOriginScreenType,
                        taskAnalyticsType,
                        taskAnalyticsUserType,
                        fileOperationType,
                        fileType)) {

    companion object {
        /**
         * This must stay in the companion because it is called while building the superclass
         * constructor arguments, before an instance exists.
         */
        private fun buildProperties(
                tasksOriginScreenType: TasksOriginScreen,
                taskAnalyticsType: TaskAnalyticsType,
                taskAnalyticsUserType: TaskAnalyticsUserType,
                fileOperationType: FileOperationType,
                fileType: String
        ): HashMap<String, String> {
            return HashMap<String, String>().apply {
                // Keys here are plain literals rather than TrackingKey labels. Editing one renames
                // the property that is reported.
                this["Screen"] = tasksOriginScreenType.label
                this["Action Type"] = taskAnalyticsType.label
                this["Action User Type"] = taskAnalyticsUserType.label
                this["File Operation"] = fileOperationType.label
                // This is passed through as given. trackActionFileEvent replaces a null or empty
                // value with "Unknown" before it reaches here.
                this["File Type"] = fileType
            }
        }
    }
}
