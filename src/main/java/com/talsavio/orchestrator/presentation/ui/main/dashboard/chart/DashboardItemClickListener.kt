/*
 * Callback through which dashboard cards report which section the user tapped.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard.chart

import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent

interface DashboardItemClickListener {
    fun onSectionClick(clickEvent: DashboardClickEvent)
}
