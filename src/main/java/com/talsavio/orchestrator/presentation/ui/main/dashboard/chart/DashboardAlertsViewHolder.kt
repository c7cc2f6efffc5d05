/*
 * Binds the alerts card, which holds a nested AlertsAdapter list. bind does nothing while the item
 * is in its initial state, so the inner list keeps its shimmer placeholders. Otherwise the title
 * shows the count, and one of three states is chosen in a fixed order: error, then alerts, then
 * empty. The error and empty states go through resetState, which removes the title arrow, empties
 * the inner list and drops the card's click listener. The alerts state adds the arrow, a click
 * listener on the card and a touch listener on the inner list. Both listeners report the ALERTS
 * section click.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard.chart

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.databinding.DashboardItemAlertsBinding
import com.talsavio.orchestrator.data.model.dashboard.DashboardAlertsItem
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.addDividerItemDecoration
import com.talsavio.orchestrator.misc.extensions.clearDrawableIcons
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.isNotNullOrEmpty
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.main.alerts.item.AlertItemViewModel
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent

class DashboardAlertsViewHolder(private val binding: DashboardItemAlertsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The inner adapter and layout manager are created once per holder and reused across every
     * later bind.
     */
    init {
        val adapter = AlertsAdapter()

        binding.alertsRecyclerView.adapter = adapter
        binding.alertsRecyclerView.layoutManager =
            LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        binding.alertsRecyclerView.addDividerItemDecoration()
    }

    /**
     * Emptying the adapter also ends its loading state, so after a reset the inner list shows no
     * rows, not placeholders. The inner list's touch listener is not touched here.
     */
    private fun resetState() {
        binding.dashboardAlertsTitleTextView.clearDrawableIcons()

        val adapter = binding.alertsRecyclerView.adapter

        if (adapter is AlertsAdapter) {
            adapter.updateAlerts(emptyList())
        }

        binding.root.setOnClickListener(null)
    }

    private fun showEmptyState() {
        resetState()
        binding.emptyStateTextView.show()
        binding.errorTextView.hide()
    }

    private fun showError(errorResId: Int) {
        resetState()

        binding.errorTextView.text = binding.root.context.getString(errorResId)
        binding.errorTextView.show()
        binding.emptyStateTextView.hide()
    }

    /**
     * Unlike the other two states, this one does not call resetState first; it overwrites the
     * arrow, visibility and listeners directly.
     */
    private fun showAlerts(alerts: List<AlertItemViewModel>, listener: DashboardItemClickListener) {
        binding.dashboardAlertsTitleTextView.setDrawableIcon(
            R.drawable.ic_arrow_right,
            DrawablePosition.RIGHT
        )
        binding.emptyStateTextView.hide()
        binding.errorTextView.hide()
        binding.root.setOnClickListener(
            AlertsClickListener(
                listener
            )
        )
        updateList(alerts, listener)
    }

    private fun updateList(alerts: List<AlertItemViewModel>, listener: DashboardItemClickListener) {
        val adapter = binding.alertsRecyclerView.adapter
        if (adapter is AlertsAdapter) {
            adapter.updateAlerts(alerts)
        }

        // The listener returns true for every event, so the RecyclerView never handles touches
        // itself. The inner list does not scroll, and lifting a finger anywhere on it opens the
        // alerts section, just as a tap on the card does.
        binding.alertsRecyclerView.setOnTouchListener(
            AlertsTouchListener(
                alerts,
                listener
            )
        )
    }

    fun bind(
        dashboardAlertsItem: DashboardAlertsItem,
        dashboardItemClickListener: DashboardItemClickListener
    ) {
        // Nothing is bound in the initial state, not even the title.
        if (!dashboardAlertsItem.isInitialState) {
            val alerts = dashboardAlertsItem.alertsList
            // The title uses the item's count, not alerts.size, and is set in all three states,
            // including error and empty.
            binding.dashboardAlertsTitleTextView.text =
                itemView.context.getString(
                    R.string.item_alerts_card_title,
                    dashboardAlertsItem.count
                )

            val errorResId = dashboardAlertsItem.errorResId
            // An error takes priority even when alerts are present. For example, errorResId null
            // with two alerts gives showAlerts, while a non-null errorResId gives showError
            // whatever the list holds.
            when {
                errorResId != null -> showError(errorResId)
                // orEmpty converts the nullable list to the non-null type that showAlerts takes,
                // after the emptiness check has passed.
                alerts.isNotNullOrEmpty() -> showAlerts(alerts.orEmpty(), dashboardItemClickListener)
                else -> showEmptyState()
            }
        }
    }

    /**
     * Ignores which view was clicked and always reports the ALERTS section.
     */
    private class AlertsClickListener(private val listener: DashboardItemClickListener) : View.OnClickListener {

        override fun onClick(v: View?) {
            listener.onSectionClick(DashboardClickEvent.ALERTS)
        }
    }

    // Consumes every touch on the list; releasing it opens the alerts section
    private class AlertsTouchListener(
        private val alerts: List<AlertItemViewModel>,
        private val listener: DashboardItemClickListener
    ) : View.OnTouchListener {

        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // Only ACTION_UP reports a click. A gesture that ends in ACTION_CANCEL opens nothing,
            // though it is still consumed.
            if (event.action == MotionEvent.ACTION_UP) {
                listener.onSectionClick(DashboardClickEvent.ALERTS)
            }

            return true
        }
    }

    companion object {
        fun create(parent: ViewGroup):
            DashboardAlertsViewHolder = DashboardAlertsViewHolder(
            DashboardItemAlertsBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}
