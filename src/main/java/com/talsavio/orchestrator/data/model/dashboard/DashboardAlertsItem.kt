/*
 * A dashboard card that carries a list of alert view models and their total count.
 */
package com.talsavio.orchestrator.data.model.dashboard

import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertItemViewModel

class DashboardAlertsItem(dashBoardItemType: DashBoardItemType, title: String) :
    DashboardItem(dashBoardItemType, title) {


    var alertsList: List<AlertItemViewModel>? = null

    var count: Int = 0

    /**
     * Sets the list, the count and the error together; passing null for errorResId resets it.
     */
    fun setAlertsData(list: List<AlertItemViewModel>?, alertsCount: Int, errorResId: Int?) {
        alertsList = list
        this.errorResId = errorResId
        count = alertsCount
    }
}
