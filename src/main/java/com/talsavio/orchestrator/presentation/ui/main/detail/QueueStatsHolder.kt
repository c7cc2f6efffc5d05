/*
 * Shows a queue's statistics in a QueueStatsListLayout that each bind builds anew and adds to the
 * card, replacing the one from the bind before. Taps on the first three entries become transaction
 * categories sent to the optional TransactionTypeListener.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailQueueBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.presentation.ui.main.transactions.TransactionCategory
import com.talsavio.orchestrator.presentation.ui.views.OnQueueStatItemClickListener
import com.talsavio.orchestrator.presentation.ui.views.QueueStatsListLayout

class QueueStatsHolder(
    private val binding: ItemDetailQueueBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Keeps the view built by the last bind so the next bind can clear it and remove it from the card first.
     */
    private var statsView: QueueStatsListLayout? = null

    companion object {
        fun create(parent: ViewGroup): QueueStatsHolder {
            return QueueStatsHolder(
                ItemDetailQueueBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    fun bind(
        detailItem: DetailItem.QueueStats<*>,
        transactionTypeListener: DetailAdapter.TransactionTypeListener?
    ) {
        // The old view is emptied and detached before the empty check. With an empty stats list
        // the card is therefore left with no stats, rather than showing the previous item's.
        statsView?.removeAllViews()
        statsView?.let { binding.card.removeView(it) }
        if (detailItem.queueStatItemList.isEmpty()) return
        statsView = QueueStatsListLayout(itemView.context, detailItem.queueStatItemList,
            object : OnQueueStatItemClickListener {
                override fun onItemClick(index: Int) {
                    // The index order is fixed: 0 is business exceptions, 1 is application
                    // exceptions and 2 is successful transactions. Any other index does nothing.
                    when (index) {
                        0 -> transactionTypeListener?.onTransactionTypeSelected(
                            TransactionCategory.BUSINESS_EXCEPTIONS
                        )
                        1 -> transactionTypeListener?.onTransactionTypeSelected(
                            TransactionCategory.APPLICATION_EXCEPTIONS
                        )
                        2 -> transactionTypeListener?.onTransactionTypeSelected(
                            TransactionCategory.SUCCESSFUL_TRANSACTIONS
                        )
                    }
                }
            })
        binding.card.addView(statsView)
    }
}
