/*
 * Lists machine license runtime values in a recycler adapter built on NetworkStateAdapter. It
 * creates one MachineLicenseViewHolder per row and lets callers flip a row's enabled flag and
 * redraw only that row.
 */
package com.talsavio.orchestrator.presentation.ui.main.license.licenseruntime.machinelicense

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.MachineLicenseRuntimeValue
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter

class MachineLicenseAdapter(onItemBound: ((MachineLicenseRuntimeValue) -> Unit)? = null)
    : NetworkStateAdapter<MachineLicenseRuntimeValue, MachineLicenseViewHolder>(onItemBound) {
    // Items are the same machine when their machine ids match
    override val matchPredicate: (MachineLicenseRuntimeValue, MachineLicenseRuntimeValue) -> Boolean =
        { newItem, existingItem -> newItem.machineId == existingItem.machineId }

    override fun createNetworkStateViewHolder(parent: ViewGroup): MachineLicenseViewHolder {
        return MachineLicenseViewHolder.create(parent)
    }

    /**
     * Finds the item with List.indexOf, which compares whole values through equals rather than by
     * machineId, so it returns -1 when no equal item is held.
     */
    fun indexOfMachine(machineLicenseRuntimeValue: MachineLicenseRuntimeValue): Int {
        return items.indexOf(machineLicenseRuntimeValue)
    }

    /**
     * A null index leaves the list untouched. Otherwise the item's enabled flag is changed in
     * place and only that position is re-bound, so bind shows the new connected or disconnected
     * status.
     */
    fun setMachineEnabled(index: Int?, enabled: Boolean) {
        if (index != null) {
            items[index].enabled = enabled
            notifyItemChanged(index)
        }
    }
}
