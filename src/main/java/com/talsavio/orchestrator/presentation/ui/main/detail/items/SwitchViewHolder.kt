/*
 * Binds a ListItem.ToggleItem to a switch, setting its title, enabled state and checked state.
 * User toggles are reported through the listener's onToggled, together with the item's value.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailSwitchBinding

class SwitchViewHolder(private val binding: ItemDetailSwitchBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object ToggleViewHolderFactory {
        fun create(parent: ViewGroup): SwitchViewHolder {
            val binding = ItemDetailSwitchBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SwitchViewHolder(binding)
        }
    }

    fun bind(addOrEditItem: ListItem.ToggleItem<*>, listener: ParameterListAdapter.ItemEventListener?) {
        with(binding.switchView) {
            text = addOrEditItem.title
            isEnabled = addOrEditItem.isEnabled
            // The listener is cleared before isChecked is set and reinstalled afterwards, so
            // applying the model state does not call onToggled.
            setOnCheckedChangeListener(null)
            isChecked = addOrEditItem.isChecked
            setOnCheckedChangeListener(SwitchCheckListener(addOrEditItem, listener))
        }
    }

    private class SwitchCheckListener(private val item: ListItem.ToggleItem<*>,
                                      private val listener: ParameterListAdapter.ItemEventListener?) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
            // The cast to non-null Any requires the item's value to be non-null when the switch is
            // flipped.
            listener?.onToggled(item.value as Any, isChecked)
        }
    }

}
