/*
 * Feeds SelectProcessItem lists through NetworkStateAdapter, creating ProcessItemViewHolder rows
 * and using the SELECT_PROCESS placeholder. Items are matched by release id, and new items can be
 * prepended at the top.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectprocess

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.selectprocess.SelectProcessItem
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

class SelectProcessAdapter(
    onItemBound: ((SelectProcessItem) -> Unit)? = null,
    onRetry: (() -> Unit)? = null
) : NetworkStateAdapter<SelectProcessItem, ProcessItemViewHolder>(onItemBound = onItemBound, onRetry = onRetry) {

    override val placeholderType = PlaceholderType.SELECT_PROCESS

    /**
     * Only positions holding real items span fully. With 3 items, positions 0 to 2 return true and
     * position 3, past the items, returns false.
     */
    override fun isFullSpan(position: Int): Boolean = items.size > position

    override fun createNetworkStateViewHolder(parent: ViewGroup): ProcessItemViewHolder =
        ProcessItemViewHolder.create(parent)

    fun prependItems(list: List<SelectProcessItem>?) {
        list?.let {
            // Inserting at 0 and notifying that range moves existing rows down by list.size. A
            // null list changes nothing.
            items.addAll(0, it)
            notifyItemRangeInserted(0, it.size)
        }
    }


    override val matchPredicate: (SelectProcessItem, SelectProcessItem) -> Boolean get() =
        ReleaseIdComparator

    /**
     * Two items count as the same entry when their releases share an id, whatever their other
     * fields hold.
     */
    private object ReleaseIdComparator : (SelectProcessItem, SelectProcessItem) -> Boolean {
        override fun invoke(newItem: SelectProcessItem, existingItem: SelectProcessItem): Boolean {
            return newItem.releaseValue.id == existingItem.releaseValue.id
        }
    }
}
