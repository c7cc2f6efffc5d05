/*
 * Renders a blank spacer row whose height comes from the bound item. bind writes item.height into
 * emptyViewLayout's existing layout params.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemStartJobEmptyViewBinding

internal class EmptyViewHolder(private val binding: ItemStartJobEmptyViewBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): EmptyViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            val binding: ItemStartJobEmptyViewBinding = ItemStartJobEmptyViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return EmptyViewHolder(binding)
        }
    }

    fun bind(item: ListItem.SpacerItem<*>) {
        with(binding.emptyViewLayout) {
            // The current params object is changed in place and no new params are set.
            layoutParams.height = item.height
        }
    }

}
