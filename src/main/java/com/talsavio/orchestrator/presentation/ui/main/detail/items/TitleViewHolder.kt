/*
 * Displays a section title row using the header-with-background layout. bind only copies the
 * InfoItem's title into the text view, so the holder keeps no listener or state between binds.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemHeaderWithBackgroundBinding

internal class TitleViewHolder(private val binding: ItemHeaderWithBackgroundBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): TitleViewHolder {
            val binding = ItemHeaderWithBackgroundBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TitleViewHolder(binding)
        }
    }

    fun bind(item: ListItem.InfoItem<*>) {
        binding.titleTextView.text = item.title
    }
}
