/*
 * Lists SelectedMachine rows through NetworkStateAdapter, which receives the click listener. Items
 * are matched by machine id, rows are built by MachineViewHolder, and the placeholder reuses the
 * process-selection type.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.adapter

import android.view.ViewGroup
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.SelectedMachine

class MachineListAdapter(
    clickListener: (SelectedMachine) -> Unit
) : NetworkStateAdapter<SelectedMachine, MachineViewHolder>(clickListener) {

    /**
     * Compares ids only, so the same machine with isSelected toggled still counts as the same
     * item.
     */
    override val matchPredicate: (newItem: SelectedMachine, existingItem: SelectedMachine) -> Boolean get() =
        { newItem: SelectedMachine, existingItem: SelectedMachine ->
            newItem.machineValue.id == existingItem.machineValue.id
        }

    override val placeholderType: PlaceholderType
        get() = PlaceholderType.SELECT_PROCESS

    override fun createNetworkStateViewHolder(parent: ViewGroup): MachineViewHolder {
        return MachineViewHolder.Factory.create(parent)
    }
}
