/*
 * Builds pie chart data for the jobs dashboard section from a list of titled counts. Only entries
 * titled Successful, Faulted or Stopped take part. They are summed into the chart total, and each
 * becomes a legend row whose percentage uses that total. Both passes ignore other titles.
 */
package com.talsavio.orchestrator.data.model.dashboard

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.StatModel
import com.talsavio.orchestrator.misc.percentOf
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardPieChartItemData
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.DashboardSection
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.PieChartThemeColor

private const val STAT_JOB_FAULTED = "Faulted"
private const val STAT_JOB_STOPPED = "Stopped"
private const val STAT_JOB_SUCCESS = "Successful"

/**
 * Titles match by exact, case-sensitive equality. For example, Successful 5, Faulted 2, Stopped
 * with a null count and Pending 10 give 5 + 2 + 0 = 7.
 */
private fun calculateCountTotal(list: List<StatModel>) =
    list.fold(0) { acc, statModel ->
        when (statModel.title) {
            STAT_JOB_SUCCESS, STAT_JOB_FAULTED, STAT_JOB_STOPPED -> acc + (statModel.count
                ?: 0)
            else -> acc + 0

        }
    }

fun createJobStatsResult(response: List<StatModel>): DashboardPieChartItemData {
    val countTotal = calculateCountTotal(response)

    val legendRowItems = createLegendItemList(response, countTotal)

    // No success rate is supplied for this section.
    val successRate = null

    return DashboardPieChartItemData(
        DashboardSection.JOBS,
        countTotal,
        legendRowItems,
        successRate,
        PieChartThemeColor.JOBS
    )
}

private fun createJobItem(
    textResId: Int, statModel: StatModel,
    countTotal: Int, event: DashboardClickEvent
): LegendRowItem {
    // A null count is shown as 0, and its percentage is taken from 0.
    return LegendRowItem(
        localizedString(textResId),
        statModel.count ?: 0,
        percentOf(statModel.count ?: 0, countTotal),
        event
    )
}

private fun createLegendItemList(
    stats: List<StatModel>,
    countTotal: Int
): List<LegendRowItem> {
    val legendRowItems = mutableListOf<LegendRowItem>()
    // Rows keep the input order. A title that appears twice yields two rows, and both are also
    // counted in the total.
    stats.forEach { statModel ->
        when (statModel.title) {
            STAT_JOB_SUCCESS -> legendRowItems.add(
                createJobItem(
                    R.string.dashboard_legend_successful_jobs,
                    statModel,
                    countTotal,
                    DashboardClickEvent.SUCCESSFUL_JOBS
                )
            )
            STAT_JOB_FAULTED -> legendRowItems.add(
                createJobItem(
                    R.string.dashboard_legend_faulted_jobs,
                    statModel,
                    countTotal,
                    DashboardClickEvent.FAULTED_JOBS
                )
            )
            STAT_JOB_STOPPED -> legendRowItems.add(
                createJobItem(
                    R.string.dashboard_legend_stopped_jobs,
                    statModel,
                    countTotal,
                    DashboardClickEvent.STOPPED_JOBS
                )
            )
        }
    }
    // An empty list, or one with no matching titles, returns no rows.
    return legendRowItems
}
