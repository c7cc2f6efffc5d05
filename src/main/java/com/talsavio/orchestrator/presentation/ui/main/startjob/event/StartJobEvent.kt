/*
 * Records how a start-job flow was launched and how it ended, and converts that record into the
 * analytics library's start-job event.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.event

import com.talsavio.analytics.job.StartJobAction
import com.talsavio.analytics.job.StartJobEvent as StartJobAnalyticsEvent
import com.talsavio.analytics.job.StartJobOriginScreen
import com.talsavio.analytics.job.StartJobResult
import com.talsavio.analytics.job.StartJobStrategy
import com.talsavio.orchestrator.misc.jobs.JobOperation

/**
 * startJobResultType starts as PREMATURE_EXIT, so an event converted before a result is assigned
 * is reported as a premature exit.
 */
data class StartJobEvent(
        var mode: JobOperation,
        var startJobOriginScreenType: StartJobOriginScreen,
        var isProcessFavorite: Boolean = false,
        var startJobResultType: StartJobResult = StartJobResult.PREMATURE_EXIT,
        var startJobStrategyType: StartJobStrategy
) {
    fun toAnalyticsEvent(): StartJobAnalyticsEvent {
        // Only RESTART_JOB becomes RESTART; every other JobOperation value is reported as START.
        // The other fields are passed through unchanged, in constructor order.
        val action =
            if (mode == JobOperation.RESTART_JOB) StartJobAction.RESTART
            else StartJobAction.START

        return StartJobAnalyticsEvent(
            action,
            startJobOriginScreenType,
            isProcessFavorite,
            startJobResultType,
            startJobStrategyType
        )
    }
}
