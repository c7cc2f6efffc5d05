/*
 * RecyclerView adapter for the saved URL list: setItems replaces the whole list and redraws it,
 * getItemViewType maps each item to a view type, and onCreateViewHolder and onBindViewHolder use
 * that type to pick HeaderViewHolder or SavedUrlViewHolder.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SavedUrlsAdapter(
    private val onPremiseSavedUrlClickListener: SavedUrlClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<ListItem>()

    fun setItems(onPremiseUrlItems: List<ListItem>) = with(items) {
        clear()
        addAll(onPremiseUrlItems)
        notifyDataSetChanged()
    }

    private companion object {

        const val UrlItemType = 2
        const val HeaderItemType = 0
        const val DateItemType = 1
    }

    override fun getItemCount() = items.size

    /**
     * MdmUrlItem and UrlItem get distinct types, 1 and 2, though both fall to SavedUrlViewHolder
     * in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ListItem.HeaderItem -> HeaderItemType
        is ListItem.MdmUrlItem -> DateItemType
        else -> UrlItemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The casts hold because HeaderItem is the only item with type 0, and only type 0 creates
        // a HeaderViewHolder.
        when (item) {
            is ListItem.HeaderItem -> (holder as HeaderViewHolder).bind(item)
            else -> (holder as SavedUrlViewHolder).bind(item, onPremiseSavedUrlClickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        HeaderItemType -> HeaderViewHolder.create(parent)
        else -> SavedUrlViewHolder.create(parent)
    }
}
