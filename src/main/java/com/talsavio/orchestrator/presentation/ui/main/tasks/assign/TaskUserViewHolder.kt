/*
 * Fills one user row with the full name and username, and sets one button whose label depends on
 * the mode and the assignment state. A click only forwards the bound item to onItemBound, which
 * decides what the click does. Holders are built through Factory.create.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.assign

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemTaskUserBinding
import com.talsavio.orchestrator.data.model.tasks.TaskUserItem
import com.talsavio.orchestrator.misc.context
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

class TaskUserViewHolder(private val binding: ItemTaskUserBinding, private val currentUserMode: Boolean) : DataViewHolder<TaskUserItem>(binding.root) {

    override fun bind(
        dataValue: TaskUserItem,
        onItemBound: ((TaskUserItem) -> Unit)?,
        onItemBoundWithView: ((TaskUserItem, View) -> Unit)?
    ) {
        binding.taskAssignNameTextView.text = dataValue.user.fullName
        binding.taskAssignUserNameTextView.text = dataValue.user.username

        // currentUserMode outranks isAssigned: in that mode the label is always the assign-to-me
        // string, even for an item that is already assigned.
        val strResId = when {
            currentUserMode -> R.string.task_assign_to_me

            dataValue.isAssigned -> R.string.button_manage_task_unassign

            else -> R.string.button_manage_task_assign
        }

        binding.assignButtonTextView.text = binding.context.getString(strResId)

        // The listener is replaced on every bind, so a recycled holder reports the item it shows
        // now. A null onItemBound makes the click do nothing.
        binding.assignButtonTextView.setOnClickListener {
            onItemBound?.invoke(dataValue)
        }
    }

    /**
     * Returns null, so this row supplies no horizontal scroll view to the base holder.
     */
    override fun getScrollView(): CustomHorizontalScrollView? {
        return null
    }

    companion object Factory {
        fun create(parent: ViewGroup, currentUserMode: Boolean): TaskUserViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            val binding = ItemTaskUserBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TaskUserViewHolder(binding, currentUserMode)
        }
    }
}
