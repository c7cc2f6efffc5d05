/*
 * Puts machine values into list rows through MachineViewHolder, building on NetworkStateAdapter
 * and passing the item callback to it.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.adapter

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter

class MachineListAdapter(onItemBound: ((MachineValue) -> Unit)?) : NetworkStateAdapter<MachineValue, MachineViewHolder>(onItemBound) {

    /**
     * Two items count as the same machine when their ids match, whatever their other fields hold.
     */
    override val matchPredicate: ((MachineValue, MachineValue) -> Boolean)? = { newItem, existingItem ->
        newItem.id == existingItem.id
    }

    override fun createNetworkStateViewHolder(parent: ViewGroup): MachineViewHolder = MachineViewHolder.create(parent)

}
