/*
 * Top-level dashboard list with one card per DashboardItem. Each item's dashBoardItemType.value
 * serves as the view type and is mapped back with getTypeForInt, both to create a holder and to
 * bind it. ALERTS and TRANSACTIONS have their own holders, and every other type falls through to
 * PieChartViewHolder. setItems replaces the whole list, while updateItem swaps one card in place.
 * The click listener reaches the alerts and pie-chart holders but not the transactions holder.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard.chart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.dashboard.DashBoardItemType
import com.talsavio.orchestrator.data.model.dashboard.DashboardAlertsItem
import com.talsavio.orchestrator.data.model.dashboard.DashboardItem
import com.talsavio.orchestrator.data.model.dashboard.DashboardPieChart
import com.talsavio.orchestrator.data.model.dashboard.DashboardTransactionItem

class DashboardAdapter(
    private val dashboardItemClickListener: DashboardItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = ArrayList<DashboardItem>()

    fun setItems(dashboardItemsList: List<DashboardItem>) {
        items.clear()
        items.addAll(dashboardItemsList)
        notifyDataSetChanged()
    }

    /**
     * position must already exist (0 until size). ArrayList.set throws IndexOutOfBoundsException
     * otherwise, so this cannot append a card.
     */
    fun updateItem(position: Int, dashboardItem: DashboardItem) {
        items[position] = dashboardItem
        notifyItemChanged(position)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].dashBoardItemType.value

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val item = items[position]

        // The holder and item casts rely on this mapping matching onCreateViewHolder's and on the
        // item's class matching its type. A mismatch throws ClassCastException.
        when (DashBoardItemType.getTypeForInt(viewType)) {
            DashBoardItemType.ALERTS -> (holder as DashboardAlertsViewHolder).bind(
                item as DashboardAlertsItem,
                dashboardItemClickListener
            )
            DashBoardItemType.TRANSACTIONS -> (holder as TransactionChartViewHolder).bind(
                item as DashboardTransactionItem
            )
            else -> (holder as PieChartViewHolder).bind(item as DashboardPieChart, dashboardItemClickListener)
        }
    }

    /**
     * Must branch exactly like onBindViewHolder so that each holder created here receives an item
     * of the class it casts to.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (DashBoardItemType.getTypeForInt(viewType)) {
            DashBoardItemType.ALERTS -> DashboardAlertsViewHolder.create(parent)
            DashBoardItemType.TRANSACTIONS -> TransactionChartViewHolder.create(parent)
            else -> PieChartViewHolder.create(parent)
        }
}
