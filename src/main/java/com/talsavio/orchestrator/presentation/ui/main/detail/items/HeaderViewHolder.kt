/*
 * Shows a header row built from a BooleanItem. The item's title becomes the text, and its
 * isChecked flag decides whether that text renders in all caps.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemStartJobHeaderBinding

internal class HeaderViewHolder(private val binding: ItemStartJobHeaderBinding) : RecyclerView.ViewHolder(binding.root) {
    
    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder {
            val binding = ItemStartJobHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return HeaderViewHolder(binding)
        }
    }
    
    fun bind(item: ListItem.BooleanItem<*>) {
        with(binding.textView) {
            text = item.title
            isAllCaps = item.isChecked
        }
    }
}
