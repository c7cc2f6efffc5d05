/*
 * Defines the "Process" analytics event by turning its action, screen, job priority and result
 * enums into a string map. The map is built before the superclass constructor runs and then passed
 * to it.
 */
package com.talsavio.analytics.process

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.job.JobPriority

class ProcessEvent(
    processAnalyticsActionType: ProcessActionType,
    processAnalyticsScreenType: ProcessScreenType,
    jobPriorityType: JobPriority,
    processAnalyticsResultType: ProcessResultType
) : AnalyticsEvent(
    "Process", buildProperties(
        processAnalyticsActionType,
        processAnalyticsScreenType,
        jobPriorityType,
        processAnalyticsResultType
    )
) {

    /**
     * buildProperties sits in the companion so it can be called inside the superclass constructor
     * argument, where no instance members exist yet.
     */
    companion object ProcessEventMapper {

        private fun buildProperties(
            processAnalyticsActionType: ProcessActionType,
            processAnalyticsScreenType: ProcessScreenType,
            jobPriorityType: JobPriority,
            processAnalyticsResultType: ProcessResultType
        ): HashMap<String, String> {
            // For example, EDIT, PROCESS_DETAIL and COMPLETED give Action=Edit, Screen=Process
            // Detail and Result=Completed, with the priority's own label added as the fourth
            // entry.
            val properties = HashMap<String, String>()
            properties["Action"] = processAnalyticsActionType.label
            properties["Screen"] = processAnalyticsScreenType.label
            properties["Job Priority"] = jobPriorityType.label
            properties["Result"] = processAnalyticsResultType.label
            return properties
        }
    }


}
