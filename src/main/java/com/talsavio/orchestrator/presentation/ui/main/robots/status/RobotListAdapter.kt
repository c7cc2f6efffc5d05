/*
 * Lists robot sessions as RobotItemViewModel rows through the NetworkStateAdapter base. It matches
 * rows by session id, creates RobotItemViewHolder rows, and lets a single session be refreshed in
 * place.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots.status

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.response.SessionValue
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter

class RobotListAdapter(clickListener: (RobotItemViewModel) -> Unit) :
    NetworkStateAdapter<RobotItemViewModel, RobotItemViewHolder>(clickListener) {
    /**
     * Two rows count as the same item when their session ids are equal.
     */
    override val matchPredicate: (RobotItemViewModel, RobotItemViewModel) -> Boolean
        get() = { newItem: RobotItemViewModel, existingItem: RobotItemViewModel ->
            newItem.sessionValue.id == existingItem.sessionValue.id
        }

    override fun createNetworkStateViewHolder(parent: ViewGroup): RobotItemViewHolder {
        return RobotItemViewHolder.create(parent)
    }

    /**
     * Updates a specific session item in the list.
     * If found, replaces the existing item's session value and notifies the adapter.
     */
    fun updateSession(updatedSessionValue: SessionValue) {
        val index = items.indexOfFirst { it.sessionValue.id == updatedSessionValue.id }
        // Only the first row with that id changes, and an unknown id is ignored. The new session
        // is passed as the change payload.
        if (index != -1) {
            val existingItem = items[index]
            existingItem.sessionValue = updatedSessionValue
            notifyItemChanged(index, existingItem.sessionValue)
        }
    }
}
