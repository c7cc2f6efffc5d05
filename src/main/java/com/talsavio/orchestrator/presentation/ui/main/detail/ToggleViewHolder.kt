/*
 * Shows a DetailItem.Toggle row: the title fills a text view, the subtitle labels the switch, and
 * the item's isChecked sets it. The caller's change listener is attached only after the state is
 * set, so it hears only user toggles.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailToggleBinding
import com.talsavio.orchestrator.data.model.DetailItem

class ToggleViewHolder(private val binding: ItemDetailToggleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(detailItem: DetailItem.Toggle<*>, checkChangedListener: CompoundButton.OnCheckedChangeListener) {
        binding.titleTextView.text = detailItem.title
        binding.activeSwitch.text = detailItem.subTitle
        // The previous bind's listener holds that bind's item: detach it before setting the state.
        binding.activeSwitch.setOnCheckedChangeListener(null)
        // The switch has no listener at this point, so this programmatic change reaches neither
        // the old listener nor the new one.
        binding.activeSwitch.isChecked = detailItem.isChecked
        binding.activeSwitch.setOnCheckedChangeListener(checkChangedListener)
    }

    companion object ViewHolderFactory {
        fun create(parent: ViewGroup): ToggleViewHolder {
            val binding = ItemDetailToggleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ToggleViewHolder(
                    binding)
        }
    }
}
