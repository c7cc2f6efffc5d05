/*
 * Plugs SelectUserViewHolder rows and the SELECT_PROCESS placeholder style into the generic
 * network-state adapter, and gives it an identity rule that compares only robot ids, so entries
 * that differ only in isSelected count as the same item.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser.adapter

import android.view.ViewGroup
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser.SelectedUser

class SelectUserAdapter(
    clickListener: (SelectedUser) -> Unit
) : NetworkStateAdapter<SelectedUser, SelectUserViewHolder>(clickListener) {

    override val matchPredicate: (SelectedUser, SelectedUser) -> Boolean
        get() = { newItem, existingItem -> newItem.robotsValue.id == existingItem.robotsValue.id }

    override val placeholderType: PlaceholderType
        get() = PlaceholderType.SELECT_PROCESS

    override fun createNetworkStateViewHolder(parent: ViewGroup) =
        SelectUserViewHolder.create(parent)
}
