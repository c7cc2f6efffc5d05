/*
 * Row holder shared by UrlItem and MdmUrlItem rows in the saved URL list. bind shows the item's
 * label, reports every tap to the listener, and adds a long-press handler only for UrlItem rows,
 * passing their model.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.databinding.ItemSavedUrlBinding

class SavedUrlViewHolder(private val binding: ItemSavedUrlBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(dateValue: ListItem, onPremiseSavedUrlClickListener: SavedUrlClickListener) {
        binding.savedUrlHeaderTextView.text = dateValue.label
        // The listener is replaced on each bind, so it always refers to the item now shown.
        binding.root.setOnClickListener { onPremiseSavedUrlClickListener.onItemClick(dateValue) }

        if (dateValue is ListItem.UrlItem) {
            // Returning true consumes the long press, so the click listener does not also
            // fire on release.
            binding.root.setOnLongClickListener {
                onPremiseSavedUrlClickListener.onUrlLongClick(dateValue.model)
                true
            }
        } else {
            // Cleared for other items, so a recycled holder that once showed a UrlItem keeps no
            // stale long-press handler.
            binding.root.setOnLongClickListener(null)
        }
    }

    companion object {
        fun create(parent: ViewGroup): SavedUrlViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemSavedUrlBinding.inflate(inflater, parent, false)
            return SavedUrlViewHolder(binding)
        }
    }
}
