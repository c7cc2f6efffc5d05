/*
 * Turns a current-jobs JobStat response into the pie chart data for the current jobs dashboard
 * section. It produces one legend row per job state, and each row has a localized label, its
 * count, its share of the total and the click event for that state. The public builder calls one
 * private factory per row. It passes the response total to every row and to the chart itself, and
 * it attaches no success rate.
 */
package com.talsavio.orchestrator.data.model.dashboard

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.response.JobStat
import com.talsavio.orchestrator.misc.percentOf
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardPieChartItemData
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.DashboardSection
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.PieChartThemeColor

/**
 * Running and pending rows are always present. Suspended, resumed, stopping and terminating follow
 * in that order, and each appears only when the response count is non-null. Every percentage uses
 * jobStatResponse.getTotal() as its denominator.
 */
fun createJobStatsLegendRowItems(jobStatResponse: JobStat): DashboardPieChartItemData {
    val legendRowItems = mutableListOf<LegendRowItem>()
    legendRowItems.apply {
        add(createRunningJobsItem(jobStatResponse))
        add(createPendingJobsItem(jobStatResponse))
        // Only a null count skips a row; a count of 0 still adds one. For example,
        // suspendedJobsCount = 0 gives a suspended row showing 0.
        jobStatResponse.suspendedJobsCount?.let {
            add(createSuspendedJobsItem(it, jobStatResponse.getTotal()))
        }
        jobStatResponse.resumedJobsCount?.let {
            add(createResumedJobsItem(it, jobStatResponse.getTotal()))
        }
        jobStatResponse.stoppingJobsCount?.let {
            add(createStoppingJobsItem(it, jobStatResponse.getTotal()))
        }
        jobStatResponse.terminatingJobsCount?.let {
            add(createTerminatingJobsItem(it, jobStatResponse.getTotal()))
        }
    }

    // Current jobs have no success rate, so the chart gets null for it.
    val successRate = null

    // The total passed here is the same denominator every row's percentage used, so the chart and
    // the legend agree.
    return DashboardPieChartItemData(
        DashboardSection.CURRENT_JOBS,
        jobStatResponse.getTotal(),
        legendRowItems,
        successRate,
        PieChartThemeColor.CURRENT_JOBS
    )
}

/**
 * The running and pending factories take the whole response and read its counts directly, with no
 * null handling, unlike the optional states below.
 */
private fun createPendingJobsItem(stat: JobStat): LegendRowItem {
    return LegendRowItem(
        localizedString(R.string.dashboard_legend_pending_jobs),
        stat.pendingJobsCount,
        percentOf(stat.pendingJobsCount, stat.getTotal()),
        DashboardClickEvent.PENDING_JOBS
    )
}

/**
 * The optional-state factories receive a count already unwrapped from its nullable field, plus the
 * shared total.
 */
private fun createResumedJobsItem(count: Int, total: Int): LegendRowItem {
    return LegendRowItem(
        localizedString(R.string.dashboard_legend_resumed_jobs),
        count,
        percentOf(count, total),
        DashboardClickEvent.RESUMED_JOBS
    )
}

private fun createRunningJobsItem(stat: JobStat): LegendRowItem {
    return LegendRowItem(
        localizedString(R.string.dashboard_legend_running_jobs),
        stat.runningJobsCount,
        percentOf(stat.runningJobsCount, stat.getTotal()),
        DashboardClickEvent.RUNNING_JOBS
    )
}

private fun createStoppingJobsItem(count: Int, total: Int): LegendRowItem {
    return LegendRowItem(
        localizedString(R.string.dashboard_legend_stopping_jobs),
        count,
        percentOf(count, total),
        DashboardClickEvent.STOPPING_JOBS
    )
}

private fun createSuspendedJobsItem(count: Int, total: Int): LegendRowItem {
    return LegendRowItem(
        localizedString(R.string.dashboard_legend_suspended_jobs),
        count,
        percentOf(count, total),
        DashboardClickEvent.SUSPENDED_JOBS
    )
}

private fun createTerminatingJobsItem(count: Int, total: Int): LegendRowItem {
    return LegendRowItem(
        localizedString(R.string.dashboard_legend_terminating_jobs),
        count,
        percentOf(count, total),
        DashboardClickEvent.TERMINATING_JOBS
    )
}
