package com.talsavio.orchestrator.presentation.ui.main.logs.adapter

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.LogValue
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

/**
 * Represents an adapter for displaying a list of logs.
 */
class LogsAdapter(onItemClick: ((LogValue) -> Unit)? = null) : NetworkStateAdapter<LogValue, LogViewHolder>(onItemClick) {

    /**
     * Selects the placeholder shown for the logs list.
     */
    override val placeholderType = PlaceholderType.LOGS

    // Two log entries are the same item when their ids match
    override val matchPredicate: (LogValue, LogValue) -> Boolean =
        { newItem, existingItem -> newItem.id == existingItem.id }

    /**
     * The row view is inflated against the parent for its layout params but not attached; the
     * RecyclerView attaches it.
     */
    override fun createNetworkStateViewHolder(parent: ViewGroup) = LogViewHolder.create(parent)
}
