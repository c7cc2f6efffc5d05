/*
 * Shows one queue per row: the queue name, plus a subtitle with its process name when the queue
 * has one. The static create function inflates the row binding. bind fills in the texts and sends
 * clicks on the row to the adapter's listener, passing the bound model.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.queueselect.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemSelectQueueBinding
import com.talsavio.orchestrator.data.model.SelectableQueueModel
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder

class SelectQueueViewHolder(private val binding: ItemSelectQueueBinding) :
    DataViewHolder<SelectableQueueModel>(binding.root) {

    private fun bindProcessName(processName: String?) {
        binding.subtitleText.run {
            // Both branches set the subtitle's visibility, because a reused row may still show the
            // previous item's subtitle. A null or empty name hides it; otherwise the name is put
            // into a string resource.
            if (processName.isNullOrEmpty()) {
                hide()
            } else {
                text = itemView.context.getString(R.string.selectable_queue_item_process_name, processName)
                show()
            }
        }
    }

    override fun bind(
        dataValue: SelectableQueueModel,
        onItemClick: ((SelectableQueueModel) -> Unit)?,
        onItemBoundWithView: ((SelectableQueueModel, View) -> Unit)?,
    ) {
        binding.queueNameTextView.text = dataValue.queueName

        bindProcessName(dataValue.process?.name)

        // A new listener is set on each bind and captures the current model, so a recycled row
        // reports the item it shows now. If onItemClick is null, clicks do nothing.
        itemView.setOnClickListener {
            onItemClick?.invoke(dataValue)
        }
    }

    companion object {
        fun create(parent: ViewGroup): SelectQueueViewHolder {
            // attachToParent is false because the RecyclerView adds the row view itself.
            val binding = ItemSelectQueueBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return SelectQueueViewHolder(binding)
        }
    }
}
