/*
 * Sends analytics for the schedule and trigger job flows. Two helpers record which screen was
 * shown, and trackScheduleJobResult turns a ScheduleJobEvent into an analytics event sent with a
 * duration. Each choice between trigger and schedule values rests on one Boolean flag from the
 * caller.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.job.JobPriority
import com.talsavio.analytics.schedulejob.ScheduleJobActionType
import com.talsavio.analytics.schedulejob.ScheduleJobEvent as ScheduleJobAnalyticsEvent
import com.talsavio.analytics.schedulejob.ScheduleJobOriginScreenType
import com.talsavio.analytics.screen.AnalyticsScreenType
import com.talsavio.analytics.screen.trackScreenEvent
import com.talsavio.orchestrator.misc.jobs.JobOperation

fun logJobEvent(
  analyticsManager: AnalyticsGateway,
  originIsTrigger: Boolean
) {
  analyticsManager.trackScreenEvent(
    if (originIsTrigger) AnalyticsScreenType.TRIGGER_JOB else AnalyticsScreenType.SCHEDULE_JOB
  )
}

fun logEditEvent(
  analyticsManager: AnalyticsGateway,
  originIsTrigger: Boolean
) {
  analyticsManager.trackScreenEvent(
    if (originIsTrigger) AnalyticsScreenType.EDIT_TRIGGER else AnalyticsScreenType.EDIT_SCHEDULE
  )
}

fun trackScheduleJobResult(
  analyticsManager: AnalyticsGateway,
  scheduleJobEvent: ScheduleJobEvent,
  isOriginTrigger: Boolean,
  duration: Long
) {
  // Only mode EDIT_SCHEDULE is reported as edit, and any other mode counts as create. A null
  // origin screen falls back to TRIGGERS or SCHEDULES from the flag, and a null priority becomes
  // JobPriority.NONE.
  val event = ScheduleJobAnalyticsEvent(
    getJobEventName(isOriginTrigger),
    if (scheduleJobEvent.mode == JobOperation.EDIT_SCHEDULE) ScheduleJobActionType.EDIT else ScheduleJobActionType.CREATE,
    scheduleJobEvent.scheduleJobOriginScreenType ?: selectSourceType(isOriginTrigger),
    scheduleJobEvent.scheduleJobResultType,
    scheduleJobEvent.scheduleJobStrategyType,
    scheduleJobEvent.scheduleTriggerType,
    scheduleJobEvent.analyticsJobPriorityType ?: JobPriority.NONE
  )
  analyticsManager.trackWithDuration(
    event,
    duration
  )
}

/**
 * Follows the same flag as the screen type, so a trigger origin always pairs with the "Trigger
 * Job" name.
 */
private fun getJobEventName(originIsTrigger: Boolean) =
  if (originIsTrigger) "Trigger Job" else "Schedule Job"

private fun selectSourceType(originIsTrigger: Boolean) = when {
  originIsTrigger -> ScheduleJobOriginScreenType.TRIGGERS
  else -> ScheduleJobOriginScreenType.SCHEDULES
}
