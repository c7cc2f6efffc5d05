/*
 * Lists transaction log entries through a network-aware base adapter, reusing its binding and
 * adding a per-row expand toggle that flips an item's flag and redraws only that row.
 */
package com.talsavio.orchestrator.presentation.ui.main.transactions.item

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

class LogsAdapter(onItemClick: (TransactionViewModel) -> Unit) :
    NetworkStateAdapter<TransactionViewModel, TransactionViewHolder>(onItemClick) {
    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // The base binding runs first, so the expand listener set below is added on top of
        // whatever it bound.
        super.bindItem(holder, position)
        if (holder is TransactionViewHolder)  {
            holder.bindingForTest.expandIconImageView.setOnClickListener {
                val item = items[position]
                // Flipping the flag and then notifying that one position makes the adapter rebind
                // the row, which shows its new expanded or collapsed state.
                item.isExpanded = !item.isExpanded
                notifyItemChanged(position)
            }
        }
    }

    override val matchPredicate: (TransactionViewModel, TransactionViewModel) -> Boolean = ItemSameCheck
    override val placeholderType: PlaceholderType = PlaceholderType.LOGS
    override fun createNetworkStateViewHolder(parent: ViewGroup): TransactionViewHolder {
        return TransactionViewHolder.create(parent)
    }

    /**
     * Two items count as the same entry when their id matches, whatever their other
     * fields hold.
     */
    private object ItemSameCheck : Function2<TransactionViewModel, TransactionViewModel, Boolean> {
        override fun invoke(
            newItem: TransactionViewModel,
            existingItem: TransactionViewModel
        ) = newItem.id == existingItem.id
    }
}
