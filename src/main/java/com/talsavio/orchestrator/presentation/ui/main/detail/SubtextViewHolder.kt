/*
 * Shows a DetailItem.SubText row by writing only its title into the bound layout, with no click
 * handling.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailSubtextBinding
import com.talsavio.orchestrator.data.model.DetailItem

class SubtextViewHolder(private val binding: ItemDetailSubtextBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(detailItem: DetailItem.SubText<*>) {
        binding.titleTextView.text = detailItem.title
    }

    companion object ViewHolderFactory {
        fun create(parent: ViewGroup): SubtextViewHolder {
            // attachToRoot is false because RecyclerView attaches the returned view itself; the
            // parent is passed only so the layout params resolve.
            val binding = ItemDetailSubtextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SubtextViewHolder(
                    binding)
        }
    }
}
