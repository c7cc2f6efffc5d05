/*
 * Binds queue values to QueueViewHolder rows on top of NetworkStateAdapter, supplying the optional
 * click callback, an id-based rule for matching items and the queue variant of the placeholder.
 */
package com.talsavio.orchestrator.presentation.ui.main.queue

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

class QueueAdapter(
    onItemClick: ((QueueValue) -> Unit)? = null) : NetworkStateAdapter<QueueValue, QueueViewHolder>(onItemClick) {

    // Items are the same when their queue ids match
    override val matchPredicate: (QueueValue, QueueValue) -> Boolean
        get() = { newItem, existingItem -> newItem.id == existingItem.id }

    override val placeholderType = PlaceholderType.QUEUES

    /**
     * Each new row is built through QueueViewHolder's factory, which inflates the item layout
     * against the parent.
     */
    override fun createNetworkStateViewHolder(parent: ViewGroup): QueueViewHolder {
        return QueueViewHolder.create(parent)
    }
}
