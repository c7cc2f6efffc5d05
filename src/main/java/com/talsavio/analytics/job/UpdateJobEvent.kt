/*
 * Builds the "Update Job" event with two properties, Screen and Strategy, taken from the enums'
 * labels. For example, DETAIL with KILL_JOB gives Screen=Job Detail and Strategy=Kill.
 */
package com.talsavio.analytics.job

import com.talsavio.analytics.AnalyticsEvent

class UpdateJobEvent(
    updateJobScreenType: UpdateJobScreen,
    updateJobStrategyType: UpdateJobStrategy
) : AnalyticsEvent(
    "Update Job",
    buildProperties(updateJobScreenType, updateJobStrategyType)
) {
    companion object {
        private fun buildProperties(
            updateJobScreenType: UpdateJobScreen,
            updateJobStrategyType: UpdateJobStrategy
        ): HashMap<String, String> {

            // A new map per event, so entries added to one event's map never appear in another's.
            val props = hashMapOf<String, String>()

            props[UpdateJobKey.SCREEN.label] = updateJobScreenType.label
            props[UpdateJobKey.STRATEGY.label] = updateJobStrategyType.label

            return props
        }
    }
}
