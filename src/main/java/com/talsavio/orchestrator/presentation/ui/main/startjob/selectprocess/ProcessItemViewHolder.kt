/*
 * Shows one SelectProcessItem in an inflated row. It sets the release name, shows or hides the
 * interaction icon returned by determineProcessIconRes, toggles the favorite marker, and sends row
 * clicks to the onItemBound callback. FACTORY.create inflates the binding without attaching it to
 * the parent. This holder offers no horizontal scroll view.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectprocess

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.databinding.ItemSelectProcessBinding
import com.talsavio.orchestrator.data.model.ext.determineProcessIconRes
import com.talsavio.orchestrator.data.model.selectprocess.SelectProcessItem
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

class ProcessItemViewHolder(private val binding: ItemSelectProcessBinding) :
    DataViewHolder<SelectProcessItem>(binding.root) {

    companion object FACTORY {

        fun create(parent: ViewGroup): ProcessItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemSelectProcessBinding.inflate(layoutInflater, parent, false)
            return ProcessItemViewHolder(binding)
        }
    }

    override fun getScrollView(): CustomHorizontalScrollView? {
        return null
    }

    private fun bindDetails(valueObject: SelectProcessItem) {
        binding.processNameTextView.text = valueObject.releaseValue.name
        val resId = determineProcessIconRes(
            valueObject.releaseValue,
            valueObject.hasUnattendedJobDecouplingSupport
        )
        // A resource id of 0 means no icon applies to this release, so the image view is hidden
        // instead of being given a drawable.
        if (resId == 0) {
            binding.processInteractionIconImageView.hide()
        } else {
            binding.processInteractionIconImageView.show()
            binding.processInteractionIconImageView.setDrawable(resId)
        }
    }

    override fun bind(
        dataValue: SelectProcessItem,
        onItemBound: ((SelectProcessItem) -> Unit)?,
        onItemBoundWithView: ((SelectProcessItem, View) -> Unit)?
    ) {
        bindDetails(dataValue)
        // Both branches are needed because a recycled row keeps the visibility it was given for
        // the previous item.
        if (dataValue.isFavorite) {
            binding.favoriteImageView.show()
        } else {
            binding.favoriteImageView.hide()
        }
        // The listener is replaced on every bind and captures dataValue, so a recycled row reports
        // the item it currently shows. A null onItemBound makes clicks do nothing.
        binding.root.setOnClickListener { onItemBound?.invoke(dataValue) }
    }
}
