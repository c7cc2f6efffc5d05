/*
 * Shows a queue's name, its average time and an optional description in one detail row; create
 * inflates the row and bind fills it.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDetailQueueDescriptionBinding
import com.talsavio.orchestrator.data.model.DetailItem
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show

class QueueDescriptionHolder(
    private val binding: ItemDetailQueueDescriptionBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): QueueDescriptionHolder {
            return QueueDescriptionHolder(
                ItemDetailQueueDescriptionBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }
    }

    /**
     * An empty description hides the whole description layout, and a non-empty one shows it again.
     * Showing it again matters because this recycled holder may have hidden it on an earlier bind.
     */
    private fun showDescription(description: String) {
        if (description.isEmpty()) {
            binding.queueDescriptionLayout.hide()
            return
        }
        binding.queueDescriptionLayout.show()
        binding.queueDescriptionTextView.text = description
    }

    /**
     * The name and average time are set on every bind, whatever their value; only the description
     * can hide part of the row.
     */
    fun bind(detailItem: DetailItem.QueueDescriptionInfo<*>) {
        binding.queueAverageTimeTextView.text = detailItem.averageTime
        binding.queueNameTextView.text = detailItem.queueName
        showDescription(detailItem.description)
    }
}
