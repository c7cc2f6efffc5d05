/*
 * Feeds the dashboard's inner alerts list, showing three shimmer placeholders until the first call
 * to updateAlerts and the given alert rows after it. One flag, isLoading, decides both the item
 * count and the view type. So every position is a placeholder or every position is an alert, never
 * a mix. Once updateAlerts has run, the flag stays false, and an empty list then shows no rows at
 * all.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard.chart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertItemViewModel
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.ShimmerViewHolder

class AlertsAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val ITEM_TYPE_ALERT = 2
        private const val ITEM_TYPE_SHIMMER = 1
        /**
         * Fixed number of placeholder rows returned by getItemCount while isLoading is true.
         */
        private const val ITEMS_SHIMMER_COUNT = 3
    }

    private val alerts = ArrayList<AlertItemViewModel>()

    // Shimmer placeholders are shown until the first alerts are delivered
    private var isLoading: Boolean = true

    /**
     * Replaces the whole list and redraws every row, so callers must pass the complete set each
     * time.
     */
    fun updateAlerts(alerts: List<AlertItemViewModel>) {
        this.alerts.clear()
        this.alerts.addAll(alerts)
        isLoading = false
        notifyDataSetChanged()
    }

    override fun getItemCount() =
        if (isLoading) ITEMS_SHIMMER_COUNT else alerts.size

    override fun getItemViewType(position: Int) =
        if (isLoading) ITEM_TYPE_SHIMMER else ITEM_TYPE_ALERT

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_TYPE_ALERT -> {
                // Indexes by the holder's layoutPosition rather than the position argument.
                val alert = alerts[holder.layoutPosition]
                (holder as AlertsViewHolder).bind(alert)
            }
            else -> (holder as ShimmerViewHolder).startShimmerAnimation()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        ITEM_TYPE_ALERT -> AlertsViewHolder.create(parent)
        else -> ShimmerViewHolder.create(parent)
    }
}
