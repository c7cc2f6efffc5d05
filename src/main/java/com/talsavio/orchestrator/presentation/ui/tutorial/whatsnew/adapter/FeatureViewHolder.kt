/*
 * Holds one inflated feature row and copies a FeatureItem's title and subtitle into its two text
 * views; WhatsNewAdapter calls create for view type 2 and bind for each feature position.
 */
package com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemWhatsNewFeatureBinding
import com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew.WhatsNewItem

internal class FeatureViewHolder(private val binding: ItemWhatsNewFeatureBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(whatsNewItem: WhatsNewItem.FeatureItem) = with(binding) {
        whatsNewTitleTextView.text = whatsNewItem.title
        whatsNewSubTitleTextView.text = whatsNewItem.subTitle
    }

    companion object Creator {
        /**
         * Must differ from HeaderViewHolder.VIEW_TYPE, because the adapter picks holders by this
         * number.
         */
        const val VIEW_TYPE = 2

        fun create(parent: ViewGroup): FeatureViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return FeatureViewHolder(ItemWhatsNewFeatureBinding.inflate(inflater, parent, false))
        }
    }
}
