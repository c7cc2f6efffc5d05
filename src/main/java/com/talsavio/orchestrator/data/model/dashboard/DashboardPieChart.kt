/*
 * Holds what a dashboard pie chart shows: legend rows with their total and theme color, plus the
 * resources and click event used for the empty state when there is nothing to plot.
 */
package com.talsavio.orchestrator.data.model.dashboard

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.PieChartThemeColor

class DashboardPieChart(dashBoardItemType: DashBoardItemType, title: String)
    : DashboardItem(dashBoardItemType, title) {

    var emptyStateButtonResId: Int? = null
    var emptyStateTextResId: Int = R.string.pie_chart_no_data
    var emptyStateTextDimenResId: Int = R.dimen.font_size_16sp
    var emptyStateButtonClickEvent: DashboardClickEvent? = null

    var emptyStateImageResource: Int? = null

    var total: Int = 0
    var stats = listOf<LegendRowItem>()
    var pieChartThemeColor: PieChartThemeColor? = null

    val showEmptyStateButton: Boolean
        get() = emptyStateButtonResId != null

    /**
     * A chart counts as empty when it has no legend rows or when the total is 0; for example, four
     * rows that all count 0 still count as empty.
     */
    fun isStatsEmpty(): Boolean {
        return stats.isEmpty() || total == 0
    }
}
