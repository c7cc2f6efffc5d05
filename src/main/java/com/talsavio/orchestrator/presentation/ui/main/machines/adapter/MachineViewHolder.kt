/*
 * Shows one machine row, filling the name and type label from the value; a tap on the card passes
 * the bound value to the item callback.
 */
package com.talsavio.orchestrator.presentation.ui.main.machines.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.binding.ItemMachinesBinding
import com.talsavio.orchestrator.data.model.MachineValue
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder

class MachineViewHolder(binding: ItemMachinesBinding) : DataViewHolder<MachineValue>(binding.root) {
    private val binding: ItemMachinesBinding = binding

    /**
     * onItemBoundWithView is unused here, and a null onItemBound makes a tap do nothing; the
     * listener is reset on each bind so that it captures the current value.
     */
    override fun bind(dataValue: MachineValue, onItemBound: ((MachineValue) -> Unit)?, onItemBoundWithView: ((MachineValue, View) -> Unit)?) {
        binding.machineNameTextView.text = dataValue.name
        binding.machineTypeTextView.text = dataValue.machineTypeEnum.label

        binding.machineCard.setOnClickListener {
            onItemBound?.invoke(dataValue)
        }
    }

    companion object {
        fun create(parent: ViewGroup): MachineViewHolder {
            // Passes false for attaching to the parent, since the list adds the row itself.
            return MachineViewHolder(ItemMachinesBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
