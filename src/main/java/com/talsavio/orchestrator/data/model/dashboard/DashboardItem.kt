/*
 * Base for dashboard cards: a card type, a title and mutable display state.
 */
package com.talsavio.orchestrator.data.model.dashboard

open class DashboardItem(
    val dashBoardItemType: DashBoardItemType,
    val title: String
) {
    var errorResId: Int? = null

    var isInitialState: Boolean = true
}
