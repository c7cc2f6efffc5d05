/*
 * Turns a DetailItem.EmptySpace into a blank spacer row whose height comes from the item, and
 * Factory.create inflates its layout without attaching it.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemStartJobEmptyViewBinding
import com.talsavio.orchestrator.data.model.DetailItem

class DetailEmptySpaceViewHolder(private val binding: ItemStartJobEmptyViewBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(detailItem: DetailItem.EmptySpace<*>) {
        // Changes the existing params object in place instead of reassigning it, so no layout is
        // requested here and the height is only read at the row's next layout pass.
        binding.emptyViewLayout.layoutParams.height = detailItem.layoutHeight
    }

    companion object Factory {
        fun create(parent: ViewGroup): DetailEmptySpaceViewHolder {
            val itemBinding = ItemStartJobEmptyViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return DetailEmptySpaceViewHolder(itemBinding)
        }
    }
}
