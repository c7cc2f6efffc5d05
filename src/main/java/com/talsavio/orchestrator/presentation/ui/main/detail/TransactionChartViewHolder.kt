/*
 * Renders a transactions chart row with an interval picker. bind chooses one of three states from
 * the item's chart data: no data, no permission, or a chart with an interval label. Tapping the
 * label opens a popup menu, and a pick passes the matching TimeInterval to the caller's
 * ProcessInfoClickListener. The pick then switches the row to a spinner through
 * ChartLoadingListener, and that spinner stays until the next bind hides it.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemTransactionsChartBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.QueueTransactionsChartData
import com.talsavio.orchestrator.misc.QueueProcessingChart
import com.talsavio.orchestrator.misc.TimeInterval
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter.ProcessInfoClickListener

class TransactionChartViewHolder(private val binding: ItemTransactionsChartBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The chart is drawn only when QueueProcessingChart finds any transactions in the response; an
     * empty response shows the same no-activity text as null data.
     */
    private fun renderChart(data: QueueTransactionsChartData) {
        when {
            QueueProcessingChart.hasAnyTransactions(data.queueProcessingResponse) -> drawChart(data)
            else -> showNoData()
        }
    }

    /**
     * Swaps the chart for the message view; both the null-data path in bind and the empty path in
     * renderChart use it.
     */
    private fun showNoData() {
        binding.transactionsLineChart.hide()
        binding.transactionChartTextView.show()
        binding.transactionChartTextView.text = binding.root.context.resources.getString(R.string.queue_job_detail_no_transaction_activity)
    }

    private fun showNoPermission() {
        binding.transactionsLineChart.hide()
        binding.transactionChartTextView.show()
        binding.transactionChartTextView.text = binding.root.context.resources.getString(R.string.no_information_due_to_missing_permission)
    }

    /**
     * Maps the interval to its label, e.g. LAST_WEEK shows text_period_week, and adds a right-hand
     * down arrow. It installs a fresh click listener on each bind. Because the when is an
     * expression over the enum with no else, a new TimeInterval value fails to compile until it
     * gets a label.
     */
    private fun bindIntervalMenu(interval: TimeInterval, intervalSelector: ProcessInfoClickListener?) {
        val intervalTextId = when (interval) {
            TimeInterval.LAST_HOUR -> R.string.text_period_hour
            TimeInterval.LAST_DAY -> R.string.text_period_day
            TimeInterval.LAST_WEEK -> R.string.text_period_week
            TimeInterval.LAST_THIRTY_DAYS -> R.string.text_period_month
        }
        binding.intervalTextView.text = binding.root.context.resources.getString(intervalTextId)
        binding.intervalTextView.setDrawableIcon(R.drawable.ic_keyboard_arrow_down, DrawablePosition.RIGHT)
        binding.intervalTextView.show()
        // ChartLoadingListener holds this same binding, so a menu pick shows the spinner on this
        // row.
        binding.intervalTextView.setOnClickListener(IntervalMenuClickListener(binding.root.context, intervalSelector, ChartLoadingListener(binding)))
    }

    private fun drawChart(data: QueueTransactionsChartData) {
        // Touch is off, so the chart ignores gestures.
        binding.transactionsLineChart.setTouchEnabled(false)
        binding.transactionsLineChart.show()
        binding.transactionChartTextView.hide()
        QueueProcessingChart.updateChart(data.queueProcessingResponse, binding.root.context, binding.transactionsLineChart, data.timeInterval)
    }

    /**
     * The spinner is hidden first, so a loading state left by an interval pick ends here. Null
     * data also hides the interval label. hasPermission is compared with true, so both false and
     * null show the permission message.
     */
    fun bind(detailItem: DetailItem.TransactionChart<*>, intervalSelector: ProcessInfoClickListener?) {
        val data = detailItem.queueTransactionsChartData
        binding.progressBar.hide()
        if (data == null) {
            binding.intervalTextView.hide()
            showNoData()
        } else if (data.hasPermission == true) {
            bindIntervalMenu(data.timeInterval, intervalSelector)
            renderChart(data)
        } else {
            showNoPermission()
        }
    }

    interface IntervalChangeListener {
        fun onIntervalChanged()
    }

    /**
     * Built anew on each bind. When intervalSelector is null, a pick only triggers changeListener.
     */
    class IntervalMenuClickListener(private val context: Context, private val intervalSelector: ProcessInfoClickListener?, private val changeListener: IntervalChangeListener) : View.OnClickListener {

        private inner class MenuListener : MenuItem.OnMenuItemClickListener, PopupMenu.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // Each known menu id maps to one TimeInterval; an unknown id does nothing here.
                when (item.itemId) {
                    R.id.last_day -> if (intervalSelector != null) {
                        intervalSelector.onProcessInfoClick(TimeInterval.LAST_DAY)
                    }
                    R.id.last_hour -> if (intervalSelector != null) {
                        intervalSelector.onProcessInfoClick(TimeInterval.LAST_HOUR)
                    }
                    R.id.last_thirty_days -> if (intervalSelector != null) {
                        intervalSelector.onProcessInfoClick(TimeInterval.LAST_THIRTY_DAYS)
                    }
                    R.id.last_week -> if (intervalSelector != null) {
                        intervalSelector.onProcessInfoClick(TimeInterval.LAST_WEEK)
                    }
                    else -> {
                    }
                }
                // Runs for every pick, even with a null selector or an unknown id, so the spinner
                // appears whether or not a reload was asked for.
                changeListener.onIntervalChanged()
                return true
            }
        }

        override fun onClick(view: View?) {
            view?.showMenu()
        }

        /**
         * Each click builds a new PopupMenu anchored to the tapped view. It sets the listener,
         * inflates the menu resource and shows it; onClick ignores the returned menu.
         */
        private fun View.showMenu(): PopupMenu {
            val popupMenu = PopupMenu(context, this)
            popupMenu.setOnMenuItemClickListener(MenuListener())
            popupMenu.inflate(R.menu.graph_time_interval_popup_menu)
            popupMenu.show()
            return popupMenu
        }
    }

    /**
     * Hides the message and shows the progress bar; the chart stays as it was until bind runs
     * again.
     */
    class ChartLoadingListener(private val binding: ItemTransactionsChartBinding) : IntervalChangeListener {
        override fun onIntervalChanged() {
            binding.transactionChartTextView.hide()
            binding.progressBar.show()
        }
    }

    companion object ViewHolderFactory {
        fun create(parent: ViewGroup): TransactionChartViewHolder {
            val binding = ItemTransactionsChartBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TransactionChartViewHolder(
                    binding)
        }
    }
}
