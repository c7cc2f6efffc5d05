/*
 * Shows a SettingItem.Header row, which only displays a title. create inflates the header layout
 * without attaching it, and bind copies in the title.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemSettingHeaderBinding
import com.talsavio.orchestrator.data.model.SettingItem

class HeaderViewHolder(
    private val binding: ItemSettingHeaderBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder {
            return HeaderViewHolder(
                ItemSettingHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    /**
     * No listener is set, so header rows never react to taps.
     */
    fun bind(settingItem: SettingItem.Header) {
        binding.titleTextView.text = settingItem.title
    }
}
