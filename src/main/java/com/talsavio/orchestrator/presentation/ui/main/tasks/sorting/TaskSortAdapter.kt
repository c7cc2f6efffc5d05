/*
 * Supplies sort options to a RecyclerView, and every row reports its item through the one click
 * callback given at construction.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.sorting

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortItem

class TaskSortAdapter(
    private val clickListener: (TaskSortItem) -> Unit
) : RecyclerView.Adapter<TaskSortViewHolder>() {

    private val taskSortItems: ArrayList<TaskSortItem> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskSortViewHolder {
        return TaskSortViewHolder.create(parent)
    }

    override fun onBindViewHolder(holder: TaskSortViewHolder, position: Int) {
        holder.bind(taskSortItems[position], clickListener)
    }

    override fun getItemCount(): Int = taskSortItems.size

    /**
     * Copies the given items into the adapter's own list and redraws every row; later changes to
     * the caller's list are not seen until this is called again.
     */
    fun setTaskSortItems(taskSortItems: List<TaskSortItem>) {
        this.taskSortItems.clear()
        this.taskSortItems.addAll(taskSortItems)
        notifyDataSetChanged()
    }
}
