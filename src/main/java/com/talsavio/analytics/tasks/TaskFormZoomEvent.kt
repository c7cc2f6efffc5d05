/*
 * Builds a form-zoom analytics event whose name comes from the caller ("Action Form Zoom" or "Task
 * Form Zoom"); its one property maps "Level" to the zoom label, so TWO_X gives {"Level": "2x"}.
 */
package com.talsavio.analytics.tasks

import com.talsavio.analytics.AnalyticsEvent

class TaskFormZoomEvent(
    taskFormZoomEventName: String,
    taskFormZoomLevel: FormZoomLevel,
) : AnalyticsEvent(
    eventName = taskFormZoomEventName,
    properties = buildProperties(taskFormZoomLevel)
) {

    companion object {
        private fun buildProperties(
            taskFormZoomLevel: FormZoomLevel
        ): HashMap<String, String> =
            hashMapOf<String, String>(
                "Level" to taskFormZoomLevel.label
            )
    }

}
