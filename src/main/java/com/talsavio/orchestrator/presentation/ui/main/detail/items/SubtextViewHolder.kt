/*
 * Shows a title line for a ListItem.ActionButtonItem, with an optional clickable action label.
 * When actionButtonTitle is empty, the label is hidden and its click handler removed. Otherwise
 * the label is shown with that title, and a click passes the item to the listener's
 * onViewHolderClicked.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemJobSubtextBinding
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

class SubtextViewHolder(private val binding: ItemJobSubtextBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object ActionButtonViewHolderFactory {
        fun create(parent: ViewGroup): SubtextViewHolder {
            val binding = ItemJobSubtextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SubtextViewHolder(binding)
        }
    }

    fun bind(addOrEditItem: ListItem.ActionButtonItem<*>, listener: ParameterListAdapter.ItemEventListener?) {
        binding.titleTextView.text = addOrEditItem.title
        // Both branches set the label's visibility and click handler, so a recycled view never
        // keeps the previous row's action.
        if (addOrEditItem.actionButtonTitle.isNotEmpty()) {
            bindClick(addOrEditItem, listener)
        } else {
            binding.labelView.apply {
                hide()
                setOnClickListener(null)
            }
        }
    }

    private fun bindClick(addOrEditItem: ListItem.ActionButtonItem<*>, listener: ParameterListAdapter.ItemEventListener?) {
        binding.labelView.apply {
            show()
            text = addOrEditItem.actionButtonTitle
            setOnClickListener(ItemClickListener(addOrEditItem, listener))
        }
    }

    /**
     * Captures the item at bind time; each bind installs a fresh instance instead of updating this
     * one.
     */
    private class ItemClickListener(private val item: ListItem.ActionButtonItem<*>,
                                    private val listener: ParameterListAdapter.ItemEventListener?) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.onViewHolderClicked(item)
        }
    }

}
