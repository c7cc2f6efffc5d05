/*
 * Binds a DetailItem.Header into a row that shows only the item's title, and Factory.create
 * inflates the header layout without attaching it, as RecyclerView expects for new item views.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailHeaderBinding
import com.talsavio.orchestrator.data.model.DetailItem

class DetailHeaderViewHolder(private val binding: ItemDetailHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(detailItem: DetailItem.Header<*>) {
        binding.titleTextView.text = detailItem.title
    }

    companion object Factory {
        fun create(parent: ViewGroup): DetailHeaderViewHolder {
            val itemBinding = ItemDetailHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailHeaderViewHolder(itemBinding)
        }
    }
}
