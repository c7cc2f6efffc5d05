/*
 * Turns a list of robot stat models into pie-chart data for the robots section.
 * createSessionStatsResult first sums the counts of the four known robot states, then builds one
 * legend row for each matching stat, and each row gets its share of that sum. Stats with any other
 * title are skipped in both passes, so they neither add to the total nor get a row.
 */
package com.talsavio.orchestrator.data.model.dashboard

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.StatModel
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.misc.percentOf
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardPieChartItemData
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.DashboardSection
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.PieChartThemeColor

/**
 * These titles are matched exactly, with case, against StatModel.title, and only stats with one of
 * these four are counted or shown.
 */
private const val STAT_ROBOT_DISCONNECTED = "Disconnected"
private const val STAT_ROBOT_BUSY = "Busy"
private const val STAT_ROBOT_AVAILABLE = "Available"
private const val STAT_ROBOT_UNRESPONSIVE = "Unresponsive"

/**
 * A null count adds 0. For example, Busy 3, Available 5 and an Idle stat of 7 give 8, because Idle
 * is not one of the four titles.
 */
private fun calculateCountTotal(list: List<StatModel>): Int {
    var total = 0
    list.forEach {
        when (it.title) {
            STAT_ROBOT_DISCONNECTED,
            STAT_ROBOT_BUSY,
            STAT_ROBOT_AVAILABLE,
            STAT_ROBOT_UNRESPONSIVE -> {
                total += it.count ?: 0
            }
        }
    }
    return total
}

/**
 * Rows keep the order of the input list, and each matching stat adds one row, so a title repeated
 * in the input yields two rows.
 */
private fun createLegendItemList(list: List<StatModel>, total: Int): List<LegendRowItem> {
    val legendItems = mutableListOf<LegendRowItem>()
    list.forEach {
        when (it.title) {
            STAT_ROBOT_DISCONNECTED -> legendItems.add(
                createSessionItem(
                    R.string.pie_chart_robot_disconected,
                    it,
                    total,
                    DashboardClickEvent.DISCONNECTED_ROBOTS
                )
            )
            STAT_ROBOT_BUSY -> legendItems.add(
                createSessionItem(
                    R.string.pie_chart_robot_busy, it, total, DashboardClickEvent.BUSY_ROBOTS
                )
            )
            STAT_ROBOT_AVAILABLE -> legendItems.add(
                createSessionItem(
                    R.string.pie_chart_robot_available,
                    it,
                    total,
                    DashboardClickEvent.AVAILABLE_ROBOTS
                )
            )
            STAT_ROBOT_UNRESPONSIVE -> legendItems.add(
                createSessionItem(
                    R.string.pie_chart_robot_not_responding,
                    it,
                    total,
                    DashboardClickEvent.UNRESPONSIVE_ROBOTS
                )
            )
        }
    }
    return legendItems
}

/**
 * The label comes from the string resource and the count from the stat, with null read as 0. The
 * percentage is computed by percentOf against the total shared by all rows.
 */
private fun createSessionItem(resId: Int, model: StatModel, total: Int, clickEvent: DashboardClickEvent): LegendRowItem {
    val count = model.count ?: 0
    return LegendRowItem(localizedString(resId), count, percentOf(count, total), clickEvent)
}

fun createSessionStatsResult(response: List<StatModel>): DashboardPieChartItemData {
    val total = calculateCountTotal(response)
    val list = createLegendItemList(response, total)

    return DashboardPieChartItemData(DashboardSection.ROBOTS, total, list, null, PieChartThemeColor.ROBOTS)
}
