/*
 * Carries what one pie-chart dashboard card draws: its section, total, legend rows and theme
 * color, plus an optional error string resource id that stays mutable.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

import com.talsavio.orchestrator.data.model.dashboard.LegendRowItem
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.DashboardSection
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.PieChartThemeColor

data class DashboardPieChartItemData(
    val dashboardItemIndex: DashboardSection,
    val total: Int,
    val legendItem: List<LegendRowItem>,
    var errorResId: Int?,
    val pieChartThemeColor: PieChartThemeColor
)
