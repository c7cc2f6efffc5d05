/*
 * Row holder for section headers in the saved URL list: create inflates the header layout into the
 * parent without attaching it, as RecyclerView requires, and bind shows the item's label in the
 * title text.
 */
package com.talsavio.orchestrator.presentation.ui.login.fragments.urlvalidation.savedurls.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.databinding.ItemOnpremiseUrlHeaderBinding

class HeaderViewHolder(private val binding: ItemOnpremiseUrlHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(dataValue: ListItem.HeaderItem) {
        binding.titleTextView.text = dataValue.label
    }

    companion object {
        fun create(parent: ViewGroup): HeaderViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ItemOnpremiseUrlHeaderBinding.inflate(inflater, parent, false)
            return HeaderViewHolder(binding)
        }
    }
}
