/*
 * Builds a schedule-editing analytics event under a name the caller chooses, with three
 * properties: the screen, the action taken and the job trigger type.
 */
package com.talsavio.analytics.schedule

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.schedulejob.ScheduleJobTriggerType

class EditScheduleEvent(
    eventName: String,
    editScheduleScreenType: EditScheduleScreenType,
    editScheduleStrategyType: EditScheduleActionType,
    scheduleJobTriggerType: ScheduleJobTriggerType
) : AnalyticsEvent(
    eventName,
    properties = buildParams(editScheduleScreenType, editScheduleStrategyType, scheduleJobTriggerType)
) {

    companion object Factory {
        /**
         * Keys come from EditScheduleField labels and values from each enum's label, so SCHEDULES
         * with ENABLE gives Screen=Schedules and Action=Enable.
         */
        private fun buildParams(
            screenTypeId: EditScheduleScreenType,
            actionType: EditScheduleActionType,
            scheduleJobTriggerType: ScheduleJobTriggerType
        ) = hashMapOf(
            EditScheduleField.SCREEN.label to screenTypeId.label,
            EditScheduleField.ACTION.label to actionType.label,
            EditScheduleField.TYPE.label to scheduleJobTriggerType.label
        )
    }
}
