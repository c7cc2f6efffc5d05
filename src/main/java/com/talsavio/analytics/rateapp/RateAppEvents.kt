/*
 * Three gateway extensions; each wraps a count in a RateAppEvent with a fixed action type and
 * passes it to track.
 */
package com.talsavio.analytics.rateapp

import com.talsavio.analytics.AnalyticsGateway

/**
 * The launch count given here ends up in the event's "Count" property.
 */
fun AnalyticsGateway.trackRateAppEventForAppLaunch(orchestratorLaunchCount: Int) {
  this.track(RateAppEvent(RateAppActionType.APP_LAUNCH, orchestratorLaunchCount))
}

fun AnalyticsGateway.trackRateAppEventForTaskCompleted(completedTasksCount: Int) {
  this.track(RateAppEvent(RateAppActionType.TASK_COMPLETED, completedTasksCount))
}

fun AnalyticsGateway.trackRateAppEventForStartJob(startedJobsCount: Int) {
  this.track(RateAppEvent(RateAppActionType.START_JOB, startedJobsCount))
}
