/*
 * Holds one update for the dashboard alerts card: the alert rows, a count and an optional error
 * string resource.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard

import androidx.annotation.StringRes
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertItemViewModel

data class DashboardAlertItemData(
    val alertsList: List<AlertItemViewModel>,
    val count: Int,
    @StringRes var errorResId: Int? = null
)
