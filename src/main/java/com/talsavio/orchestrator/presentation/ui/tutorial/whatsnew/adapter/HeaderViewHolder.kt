/*
 * Holds one inflated header row, setting its text from a HeaderItem's title and passing the image
 * resource id to the setDrawable extension; WhatsNewAdapter creates it for view type 1.
 */
package com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemWhatsNewHeaderBinding
import com.talsavio.orchestrator.misc.extensions.setDrawable
import com.talsavio.orchestrator.presentation.ui.tutorial.whatsnew.WhatsNewItem

internal class HeaderViewHolder(private val binding: ItemWhatsNewHeaderBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(whatsNewItem: WhatsNewItem.HeaderItem) = with(binding) {
        whatsNewHeaderTextView.text = whatsNewItem.title
        whatsNewImageView.setDrawable(whatsNewItem.imageResId)
    }

    companion object Creator {
        const val VIEW_TYPE = 1

        fun create(parent: ViewGroup): HeaderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // Passing parent with attachToRoot false lets layout params resolve while RecyclerView
            // attaches the row itself.
            return HeaderViewHolder(ItemWhatsNewHeaderBinding.inflate(inflater, parent, false))
        }
    }
}
