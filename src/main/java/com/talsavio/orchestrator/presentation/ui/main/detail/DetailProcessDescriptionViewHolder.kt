/*
 * Binds a DetailItem.ProcessDescriptionInfo into a row with the process name, an optional type
 * icon next to it and an optional description block. bind calls bindName and then bindDescription.
 * Each of them writes every view it owns on every call, clearing or hiding when there is nothing
 * to show, so a recycled holder keeps nothing from an earlier process.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailProcessInfoBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.data.model.ext.determineProcessTypeIcon
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.clearDrawableIcons
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.extensions.show

class DetailProcessDescriptionViewHolder(private val binding: ItemDetailProcessInfoBinding) : RecyclerView.ViewHolder(binding.root) {

    private fun bindDescription(info: DetailItem.ProcessDescriptionInfo<*>) {
        val description = info.description
        // A null or empty description hides the whole block; a description of only spaces is not
        // empty and is still shown.
        if (description == null || description.isEmpty()) {
            binding.processDescriptionLayout.hide()
        } else {
            binding.processDescriptionTextView.text = description
            binding.processDescriptionLayout.show()
        }
    }

    private fun bindName(info: DetailItem.ProcessDescriptionInfo<*>) {
        binding.processNameTextView.run {
            text = info.processName
            // The icon is chosen from the two process flags, and a result of 0 means no icon
            // applies.
            val iconDrawableResId = determineProcessTypeIcon(
                    supportsProcessTypes = info.hasUnattendedJobDecouplingSupport,
                    requiresUserInteraction = info.requiresUserInteraction)
            // Clears the icon instead of skipping the step, which removes an icon set while
            // showing a previous process.
            if (iconDrawableResId == 0) {
                this.clearDrawableIcons()
            } else {
                setDrawableIcon(iconDrawableResId, DrawablePosition.LEFT)
            }
        }
    }

    fun bind(detailItem: DetailItem.ProcessDescriptionInfo<*>) {
        bindName(detailItem)
        bindDescription(detailItem)
    }

    companion object Factory {
        fun create(parent: ViewGroup): DetailProcessDescriptionViewHolder {
            val itemBinding = ItemDetailProcessInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailProcessDescriptionViewHolder(itemBinding)
        }
    }
}
