/*
 * Shows SelectableQueueModel items in SelectQueueViewHolder rows through NetworkStateAdapter,
 * which receives the click listener and the SELECT_PROCESS placeholder type.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect.adapter

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

class SelectQueueAdapter(
    clickListener: (SelectableQueueModel) -> Unit,
) :
    NetworkStateAdapter<SelectableQueueModel, SelectQueueViewHolder>(clickListener) {

    override val placeholderType: PlaceholderType
        get() = PlaceholderType.SELECT_PROCESS

    override fun createNetworkStateViewHolder(parent: ViewGroup): SelectQueueViewHolder {
        return SelectQueueViewHolder.create(parent)
    }

    override val matchPredicate: (newItem: SelectableQueueModel, existingItem: SelectableQueueModel) -> Boolean get() {
        // Items are matched only by queueId, so a queue with a new name but the same id counts as
        // the same entry.
        return { newItem, existingItem -> newItem.queueId == existingItem.queueId }
    }
}
