/*
 * Shows one SettingItem.Toggle row as a single toggle whose text, checked state and enabled state
 * come from the item. The adapter's listener is attached only after that state is set.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemSettingToggleBinding
import com.talsavio.orchestrator.data.model.SettingItem

class ToggleViewHolder(
    private val binding: ItemSettingToggleBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): ToggleViewHolder {
            return ToggleViewHolder(
                ItemSettingToggleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    fun bind(
        settingItem: SettingItem.Toggle,
        checkChangedListener: CompoundButton.OnCheckedChangeListener
    ) {
        with(binding.toggle) {
            text = settingItem.title
            // The old listener is removed first, so setting isChecked on a recycled row does not
            // report a change to whichever item was bound before.
            setOnCheckedChangeListener(null)
            isChecked = settingItem.isChecked
            isEnabled = settingItem.isEnabled
            setOnCheckedChangeListener(checkChangedListener)
        }
    }
}
