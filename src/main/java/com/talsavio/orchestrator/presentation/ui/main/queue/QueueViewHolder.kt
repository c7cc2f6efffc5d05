/*
 * Fills one queue row from a QueueValue: the name, the in-progress and to-process counts, an
 * optional description, and, outside the personal workspace, a process line with a schedule icon
 * and SLA text. Each optional view is explicitly shown or hidden on every bind because
 * RecyclerView reuses holders, so a view hidden for one queue must be restored for the next. A tap
 * clears the description's focus before calling the adapter's callback. Outside production, a long
 * press shows the queue id in a toast.
 */
package com.talsavio.orchestrator.presentation.ui.main.queue

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemQueueBinding
import com.talsavio.orchestrator.data.model.QueueValue
import com.talsavio.orchestrator.misc.ToastHelper
import com.talsavio.orchestrator.misc.UserManager
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.misc.extensions.hide
import com.talsavio.orchestrator.misc.extensions.show
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.settings.isNotProduction

class QueueViewHolder(private val binding: ItemQueueBinding) :
    DataViewHolder<QueueValue>(binding.root) {

    override fun bind(
        dataValue: QueueValue,
        onItemClick: ((QueueValue) -> Unit)?,
        onItemBoundWithView: ((QueueValue, View) -> Unit)?
    ) {
        binding.queueNameTextView.text = dataValue.queueDefinitionName

        bindCounts(dataValue)
        bindProcess(dataValue)
        bindDescription(dataValue)


        binding.root.setOnClickListener {
            binding.queueDescriptionTextView.clearFocus()
            onItemClick?.invoke(dataValue)
        }

        if (isNotProduction()) {
            binding.root.setOnLongClickListener {
                ToastHelper.show(binding.context, "Queue ID is: ${dataValue.id}")
                true
            }
        }
    }

    private fun bindDescription(value: QueueValue) {
        val description: String? = value.queueDefinitionDescription
        // Null and an empty string both count as no description and hide the view.
        val hasDescription = !description.isNullOrEmpty()
        if (hasDescription) {
            binding.queueDescriptionTextView.show()
            binding.queueDescriptionTextView.text = description
        } else {
            binding.queueDescriptionTextView.hide()
        }
    }

    private fun bindCounts(value: QueueValue) {
        val itemsInProgressCount = value.itemsInProgress
        val itemsToProcessCount = value.itemsToProcess

        // Both counts go into format strings, so the string resources decide how each number is
        // worded.
        binding.inProgressTextView.text = binding.context.getString(
            R.string.in_progress_value,
            itemsInProgressCount
        )
        binding.queueRemainingTextView.text = binding.context.getString(
            R.string.items_to_process_value,
            itemsToProcessCount
        )
    }

    private fun bindProcess(value: QueueValue) {
        // Example: a non-null releaseName in a shared folder shows the process line; a null
        // releaseName or a personal workspace hides it, and the schedule and SLA are then left
        // unbound.
        val displayProcess = value.releaseName != null && !UserManager.instance.isCurrentFolderPersonalWorkspace()
        if (displayProcess) {
            binding.queueProcessLayout.show()
            binding.queueProcessNameTextView.text = binding.context.getString(R.string.process_value, value.releaseName)

            bindSchedule(value.processScheduleId)
            // A missing SLA is treated as 0, which bindSla hides.
            bindSla(value.slaInMinutes ?: 0)
        } else {
            binding.queueProcessLayout.hide()
        }
    }

    // The SLA view is only visible when an SLA is configured
    private fun bindSla(slaInMinutes: Int) {
        // Example: 30 shows the SLA text; 0, a negative value or a null mapped to 0 hides it.
        if (slaInMinutes > 0) {
            binding.valueText.show()
        } else {
            binding.valueText.hide()
        }
    }

    // The schedule icon is only visible when the process has a schedule
    private fun bindSchedule(processScheduleId: Int?) {
        if (processScheduleId == null) {
            binding.iconView.hide()
        } else {
            binding.iconView.show()
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): QueueViewHolder {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself;
            // the parent is still passed so its layout params apply.
            return ItemQueueBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ).let { binding ->
                QueueViewHolder(binding)
            }
        }
    }
}
