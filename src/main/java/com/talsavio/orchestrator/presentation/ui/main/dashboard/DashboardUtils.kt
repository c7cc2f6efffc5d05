/*
 * Builds the dashboard's fixed card list and the helpers that choose a pie chart's empty-state
 * icon, text, margin and button. DashboardFragment indexes this list by DashboardSection values,
 * so the order here decides which card sits at each index. The robots chart is set up differently
 * when the user is automatically provisioned.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

import androidx.annotation.DrawableRes
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.dashboard.DashBoardItemType
import com.talsavio.orchestrator.data.model.dashboard.DashboardAlertsItem
import com.talsavio.orchestrator.data.model.dashboard.DashboardItem
import com.talsavio.orchestrator.data.model.dashboard.DashboardPieChart
import com.talsavio.orchestrator.data.model.dashboard.DashboardTransactionItem
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.DashboardSection

fun createDashboardItems(): List<DashboardItem> {
    // Cards are listed as alerts, current jobs, sessions, job status and transactions, at
    // positions 0 to 4; each title is a localized string resolved when the list is created.
    return listOf(
        DashboardAlertsItem(DashBoardItemType.ALERTS, localizedString(R.string.ALERTS_RECENT)),
        DashboardPieChart(
            DashBoardItemType.CURRENT_JOBS,
            localizedString(R.string.pending_and_running_jobs)
        ),
        DashboardPieChart(DashBoardItemType.SESSION, localizedString(R.string.bot_sessions)),
        DashboardPieChart(DashBoardItemType.JOB, localizedString(R.string.jobs_status)),
        DashboardTransactionItem(DashBoardItemType.TRANSACTIONS, localizedString(R.string.queue_item_pluralize))
    )
}

fun isModernRobotsChart(dashboardPieChartItemData: DashboardPieChartItemData): Boolean {
    // True only for the robots section when UserManager reports automatic provisioning; any other
    // section, or a user who is not provisioned that way, gets the standard chart.
    return dashboardPieChartItemData.dashboardItemIndex == DashboardSection.ROBOTS && UserManager.instance.isAutomaticProvisioned
}

@DrawableRes
fun getPieChartIconResId(dashboardPieChartItemData: DashboardPieChartItemData): Int {
    // The robots section gets the robots icon; every other section falls back to the jobs icon.
    return if (dashboardPieChartItemData.dashboardItemIndex == DashboardSection.ROBOTS) {
        R.drawable.ic_robots_empty_state
    } else {
        R.drawable.ic_jobs_empty_state
    }
}

fun DashboardPieChart.configurePieChart() {
    this.emptyStateTextResId = R.string.NO_JOBS_LAST_24_HOURS
    this.emptyStateTextDimenResId = R.dimen.empty_state_text_top_margin
    // The fragment reuses one card object across updates, so nulling the button fields clears any
    // left over from an earlier modern robots setup.
    this.emptyStateButtonResId = null
    this.emptyStateButtonClickEvent = null
}

fun DashboardPieChart.configurePieChartForModernRobots() {
    this.emptyStateTextResId = R.string.no_robots_empty_state_header
    this.emptyStateTextDimenResId = R.dimen.emtpy_state_text_top_margin_modern_robots
    this.emptyStateButtonResId = R.string.view_robots
    // Tapping the empty-state button sends VIEW_ROBOTS, which the fragment routes to
    // emitRobotsFilterRefresh.
    this.emptyStateButtonClickEvent = DashboardClickEvent.VIEW_ROBOTS
}
