/*
 * Builds a scheduling analytics event whose name is chosen by the caller and whose properties hold
 * six enum labels. The constructor passes its arguments to createProperties in the companion,
 * which runs before the AnalyticsEvent constructor and keys each label by a ScheduleJobPropertyKey
 * label.
 */
package com.talsavio.analytics.schedulejob

import com.talsavio.analytics.AnalyticsEvent
import com.talsavio.analytics.job.JobPriority
import com.talsavio.analytics.schedulejob.ScheduleJobPropertyKey.ACTION
import com.talsavio.analytics.schedulejob.ScheduleJobPropertyKey.JOB_PRIORITY
import com.talsavio.analytics.schedulejob.ScheduleJobPropertyKey.RESULT
import com.talsavio.analytics.schedulejob.ScheduleJobPropertyKey.SCREEN
import com.talsavio.analytics.schedulejob.ScheduleJobPropertyKey.STRATEGY
import com.talsavio.analytics.schedulejob.ScheduleJobPropertyKey.TYPE
import java.util.HashMap

/**
 * Unlike the other events here, the name is not fixed, so the same property set can be sent under
 * different event names.
 */
class ScheduleJobEvent(
    eventName: String,
    scheduleJobActionType: ScheduleJobActionType,
    scheduleJobOriginScreenType: ScheduleJobOriginScreenType,
    scheduleJobResultType: ScheduleJobResultType,
    scheduleJobStrategyType: ScheduleJobStrategyType,
    scheduleJobTriggerType: ScheduleJobTriggerType,
    jobPriorityType: JobPriority
) : AnalyticsEvent(
    eventName = eventName,
    properties = createProperties(
        scheduleJobActionType = scheduleJobActionType,
        scheduleJobOriginScreenType = scheduleJobOriginScreenType,
        scheduleJobResultType = scheduleJobResultType,
        scheduleJobStrategyType = scheduleJobStrategyType,
        scheduleJobTriggerType = scheduleJobTriggerType,
        jobPriorityType = jobPriorityType
    )
) {
  companion object {
    private fun createProperties(
        scheduleJobActionType: ScheduleJobActionType,
        scheduleJobOriginScreenType: ScheduleJobOriginScreenType,
        scheduleJobResultType: ScheduleJobResultType,
        scheduleJobStrategyType: ScheduleJobStrategyType,
        scheduleJobTriggerType: ScheduleJobTriggerType,
        jobPriorityType: JobPriority
    ): HashMap<String, String> {
      // The six key labels are distinct, so the map always holds six entries; a create from
      // Triggers, for example, gives Action=Create and Screen=Triggers.
      return HashMap<String, String>().apply {
        this[ACTION.label] = scheduleJobActionType.label
        this[SCREEN.label] = scheduleJobOriginScreenType.label
        this[RESULT.label] = scheduleJobResultType.label
        this[STRATEGY.label] = scheduleJobStrategyType.label
        // The trigger type goes under the generic "Type" key, for example "Queue", not under a key
        // that names triggers.
        this[TYPE.label] = scheduleJobTriggerType.label
        this[JOB_PRIORITY.label] = jobPriorityType.label
      }
    }
  }
}
