/*
 * Defines the "Update Process" event, a smaller sibling of ProcessEvent that carries only the
 * "Action" and "Screen" properties, using the same keys and labels.
 */
package com.talsavio.analytics.process

import com.talsavio.analytics.AnalyticsEvent

class UpdateProcessEvent(
    processAnalyticsActionType: ProcessActionType,
    processAnalyticsScreenType: ProcessScreenType
) : AnalyticsEvent(
    "Update Process", buildProperties(processAnalyticsActionType,
        processAnalyticsScreenType)
) {

    companion object UpdateProcessEventMapper {

        private fun buildProperties(
            processAnalyticsActionType: ProcessActionType,
            processAnalyticsScreenType: ProcessScreenType
        ): HashMap<String, String> {
            // For example, REMOVE on PROCESSES yields {Action=Remove, Screen=Processes}.
            val properties = HashMap<String, String>()
            properties["Action"] = processAnalyticsActionType.label
            properties["Screen"] = processAnalyticsScreenType.label
            return properties
        }
    }

}
