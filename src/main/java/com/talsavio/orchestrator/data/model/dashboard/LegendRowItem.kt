/*
 * One pie-chart legend row. isSelected is declared outside the constructor, so equals, hashCode
 * and copy ignore it.
 */
package com.talsavio.orchestrator.data.model.dashboard

import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent

data class LegendRowItem(val label: String?, val total: Int, val percentage: Float, val dashboardClickEvent: DashboardClickEvent) {
    var isSelected: Boolean = false
}
