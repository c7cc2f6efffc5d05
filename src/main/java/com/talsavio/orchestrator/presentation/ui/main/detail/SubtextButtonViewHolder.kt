/*
 * Shows a DetailItem.SubtextButton row. bind writes the title and subtitle into two text views and
 * gives the caller's listener to the row root. create inflates the layout against the parent
 * without attaching it.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailButtonSubtextBinding
import com.talsavio.orchestrator.data.model.DetailItem

class SubtextButtonViewHolder(
        private val binding: ItemDetailButtonSubtextBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(detailItem: DetailItem.SubtextButton<*>, clickListener: View.OnClickListener) {
        binding.titleTextView.text = detailItem.title
        binding.subTitleTextView.text = detailItem.subTitle
        // This replaces any listener from an earlier bind, so a recycled row never fires for its
        // previous item.
        binding.root.setOnClickListener(clickListener)
    }

    companion object ViewHolderFactory {
        fun create(parent: ViewGroup): SubtextButtonViewHolder {
            val binding = ItemDetailButtonSubtextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SubtextButtonViewHolder(
                    binding)
        }
    }
}
