/*
 * Binds a DashboardTransactionItem into a card that shows an error text, a no-transactions message
 * or a line chart of queue processing. bind gives the error resource priority; otherwise
 * QueueProcessingChart.hasAnyTransactions decides between the chart and the empty message. Each of
 * the three state methods hides the views of the other two, so a recycled holder can move between
 * states in any order. Drawing is left to QueueProcessingChart.updateChart, which always receives
 * the last-day interval.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard.chart

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.CardFlexChartBinding
import com.talsavio.orchestrator.data.model.dashboard.DashboardTransactionItem
import com.talsavio.orchestrator.data.model.response.QueueProcessingResponse
import com.talsavio.orchestrator.misc.QueueProcessingChart
import com.talsavio.orchestrator.misc.TimeInterval
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

class TransactionChartViewHolder(
    private val binding: CardFlexChartBinding
) : RecyclerView.ViewHolder(binding.root) {

    private fun showError(@StringRes messageResId: Int) {
        binding.transactionsLineChart.hide()
        binding.transactionChartTextView.hide()
        binding.transactionErrorTextView.text = binding.context.getString(messageResId)
        binding.transactionErrorTextView.show()
    }

    private fun showEmptyState() {
        binding.transactionsLineChart.hide()
        binding.transactionErrorTextView.hide()
        binding.transactionChartTextView.text = binding.context.getString(R.string.text_no_last_transaction)
        binding.transactionChartTextView.show()
    }

    private fun showChart(response: QueueProcessingResponse) {
        // Touch is turned off, so the card's chart cannot be panned, zoomed or highlighted.
        binding.transactionsLineChart.setTouchEnabled(false)

        binding.transactionsLineChart.show()
        binding.transactionChartTextView.hide()
        binding.transactionErrorTextView.hide()

        // The interval is fixed to TimeInterval.LAST_DAY whatever range the response covers.
        QueueProcessingChart.updateChart(
            response,
            binding.context,
            binding.transactionsLineChart,
            TimeInterval.LAST_DAY
        )
    }

    fun bind(dashboardTransactionItem: DashboardTransactionItem) {
        // As in the pie chart holder, let returns Unit, so the run block executes only when
        // errorResId is null.
        dashboardTransactionItem.errorResId?.let {
            showError(it)
        } ?: run {
            val response = dashboardTransactionItem.queueProcessingResponse
            when {
                // The !! depends on hasAnyTransactions returning false for a null response, so a
                // null response goes to the empty state.
                QueueProcessingChart.hasAnyTransactions(response) -> showChart(response!!)

                else -> showEmptyState()
            }
        }
    }

    companion object {
        /**
         * attachToRoot is false because RecyclerView attaches the inflated card itself.
         */
        fun create(parent: ViewGroup): TransactionChartViewHolder {
            val binding = CardFlexChartBinding
                .inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            return TransactionChartViewHolder(binding)
        }
    }
}
