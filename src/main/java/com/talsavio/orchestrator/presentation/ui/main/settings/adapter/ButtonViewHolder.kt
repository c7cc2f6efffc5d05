/*
 * Shows one SettingItem.Button row. create inflates the row layout into a new holder, and bind
 * fills it with the item's title, the adapter's click listener and, if requested, a trailing
 * chevron.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemSettingButtonBinding
import com.talsavio.orchestrator.data.model.SettingItem
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon

class ButtonViewHolder(
    private val binding: ItemSettingButtonBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup): ButtonViewHolder {
            return ButtonViewHolder(
                ItemSettingButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    fun bind(settingItem: SettingItem.Button, onClickListener: View.OnClickListener) {
        binding.titleTextView.text = settingItem.title
        // The listener is set on the whole row, so a tap anywhere on it counts as a click.
        binding.root.setOnClickListener(onClickListener)

        // Only items with showIndicator true get the chevron to the right of the title; all others
        // pass 0 in its place.
        val drawable = if (settingItem.showIndicator) R.drawable.ic_chevron else 0
        binding.titleTextView.setDrawableIcon(drawable, DrawablePosition.RIGHT)
    }
}
