/*
 * Extension functions on AnalyticsGateway that turn enum choices into process events and hand them
 * to the gateway. The full process event goes through trackWithDuration along with the duration
 * the caller supplies, which is passed on unchanged. The update event, which has no result or
 * priority, goes through plain track.
 */
package com.talsavio.analytics.process

import com.talsavio.analytics.AnalyticsGateway
import com.talsavio.analytics.job.JobPriority

fun AnalyticsGateway.trackProcessEvent(
    processAnalyticsActionType: ProcessActionType,
    processAnalyticsScreenType: ProcessScreenType,
    jobPriorityType: JobPriority,
    processAnalyticsResultType: ProcessResultType,
    duration: Long
) {
    trackWithDuration(
        ProcessEvent(
            processAnalyticsActionType,
            processAnalyticsScreenType,
            jobPriorityType,
            processAnalyticsResultType
        ), duration
    )
}

fun AnalyticsGateway.trackUpdateProcessEvent(
    processAnalyticsActionType: ProcessActionType,
    processAnalyticsScreenType: ProcessScreenType
) {
    track(
        UpdateProcessEvent(
            processAnalyticsActionType,
            processAnalyticsScreenType
        )
    )
}
