/*
 * Inflates a single text row and shows the title of a ListItem.TitleItem. It takes no listener and
 * has no interaction, so binding only replaces the text.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailTextBinding

class TextViewHolder(private val binding: ItemDetailTextBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object TitleViewHolderFactory {
        fun create(parent: ViewGroup): TextViewHolder {
            val binding = ItemDetailTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TextViewHolder(binding)
        }
    }

    fun bind(addOrEditItem: ListItem.TitleItem<*>) {
        binding.titleTextView.text = addOrEditItem.title
    }

}
