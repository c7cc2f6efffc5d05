/*
 * Keeps its own copy of the items and maps each one to a row: getItemViewType returns 1 for
 * headers and 2 for features, onCreateViewHolder builds the matching holder, and onBindViewHolder
 * casts it back and binds the item.
 */
package com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew.WhatsNewItem

internal class WhatsNewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items = ArrayList<WhatsNewItem>()

    fun setItems(whatsNewItemList: List<WhatsNewItem>) {
        with(items) {
            clear()
            addAll(whatsNewItemList)
        }
        // Redraws every row, since the whole list is replaced.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = when (items[position]) {
        is WhatsNewItem.HeaderItem -> HeaderViewHolder.VIEW_TYPE
        is WhatsNewItem.FeatureItem -> FeatureViewHolder.VIEW_TYPE
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (val item = items[position]) {
            is WhatsNewItem.HeaderItem -> (viewHolder as HeaderViewHolder).bind(item)
            is WhatsNewItem.FeatureItem -> (viewHolder as FeatureViewHolder).bind(item)
        }
    }

    /**
     * Any type other than 1 yields a feature holder; the casts in onBindViewHolder rely on this
     * matching getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        HeaderViewHolder.VIEW_TYPE -> HeaderViewHolder.create(parent)
        else -> FeatureViewHolder.create(parent)
    }
}
