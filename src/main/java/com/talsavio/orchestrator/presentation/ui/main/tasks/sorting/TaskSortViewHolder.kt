/*
 * Binds one sort-option row: its label comes from a string resource chosen per sort type, and a
 * right-side checkmark marks the selected option. The adapter calls create to inflate each row and
 * calls bind for every position it shows.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.sorting

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemTaskSortBinding
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.clearDrawableIcons
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType

class TaskSortViewHolder(private val binding: ItemTaskSortBinding)
    : RecyclerView.ViewHolder(binding.root) {

    /**
     * Private extension mapping each sort type to its label resource; the when has no else, so a
     * new TaskSortType constant fails compilation until it gets a branch here.
     */
    @get:StringRes private val TaskSortType.value: Int get() = when (this) {
        TaskSortType.NEWEST -> R.string.sort_type_newest
        TaskSortType.OLDEST -> R.string.sort_type_oldest
        TaskSortType.PRIORITY -> R.string.sort_type_priority
    }

    fun bind(taskSortItem: TaskSortItem, clickListener: (TaskSortItem) -> Unit) {
        binding.taskSortText.setText(taskSortItem.taskSortType.value)
        // Both branches touch the drawable because a recycled row still carries the checkmark from
        // the item it showed before.
        if (taskSortItem.isSelected) {
            binding.taskSortText.setDrawableIcon(R.drawable.icon_checkmark, DrawablePosition.RIGHT)
        } else {
            binding.taskSortText.clearDrawableIcons()
        }
        // Set again on each bind so a recycled view reports the item it now shows, not an earlier
        // one.
        itemView.setOnClickListener { clickListener(taskSortItem) }
    }

    companion object TaskSortViewHolderFactory {
        fun create(parent: ViewGroup): TaskSortViewHolder {
            // Inflates with attachToRoot false, since RecyclerView attaches row views itself while
            // using the parent for layout parameters.
            return TaskSortViewHolder(ItemTaskSortBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
            ))
        }
    }
}
