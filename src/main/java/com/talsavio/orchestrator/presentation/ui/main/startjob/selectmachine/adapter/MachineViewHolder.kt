/*
 * Shows one machine row, with its name as the title and a check mark only when the item is flagged
 * selected, and passes taps to the adapter's click callback. Factory inflates the row layout for
 * the adapter.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.talsavio.orchestrator.binding.ItemLabelWithCheckCardviewBinding
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectmachine.SelectedMachine

class MachineViewHolder(private val binding: ItemLabelWithCheckCardviewBinding) : DataViewHolder<SelectedMachine>(binding.root) {

    override fun bind(
        dataValue: SelectedMachine,
        onItemClick: ((SelectedMachine) -> Unit)?, onItemBoundWithView: ((SelectedMachine, View) -> Unit)?
    ) {
        binding.titleTextView.text = dataValue.machineValue.name
        binding.checkImageView.isVisible = dataValue.isSelected
        // A tap hands back the bound item itself; when the callback is null, taps do nothing.
        binding.root.setOnClickListener {
            onItemClick?.invoke(dataValue)
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup) : MachineViewHolder {
            // The view is not attached to the parent here; the list attaches the row itself when
            // it lays it out.
            val binding = ItemLabelWithCheckCardviewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return MachineViewHolder(binding)
        }
    }
}
