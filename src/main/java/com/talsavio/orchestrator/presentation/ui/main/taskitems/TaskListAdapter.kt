/*
 * Shows task rows and a sort banner row in a RecyclerView, telling rows apart with
 * TaskItemDiffCallback. removeTaskById, addTask and sortTasks edit the items list directly, and
 * each pairs its change with the matching notify call so RecyclerView stays in step with the list.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskitems

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.adapters.ClickableAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction
import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskSortType
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem

class TaskListAdapter(
        onItemClick: (TaskAdapterItem) -> Unit,
        onItemClickWithView: (TaskAdapterItem, View) -> Unit,
        private val onEmptyAction: () -> Unit)
    : ClickableAdapter<TaskAdapterItem, TaskViewHolder>(onItemClick, onItemClickWithView) {

    override val placeholderType: PlaceholderType get() = PlaceholderType.TASK

    override val matchPredicate get() = TaskItemDiffCallback

    override fun bindPlaceholder(holder: RecyclerView.ViewHolder) {
        // An empty list, a first row that is not a sort banner, or a holder of another type leaves
        // the placeholder unbound.
        val dataItem = if (items.isNotEmpty()) items[0].taskAdapterItemType as? TaskPageAction.SortAction else null
        dataItem?.let { (holder as? TaskSortBannerViewHolder)?.bind(onEmptyAction, it)  }
    }

    override fun createPlaceholder(parent: ViewGroup): RecyclerView.ViewHolder {
        return TaskSortBannerViewHolder.create(parent)
    }

    override fun createNetworkStateViewHolder(parent: ViewGroup): TaskViewHolder {
        return TaskViewHolder.create(parent)
    }

    /**
     * Counts only task rows, so a sort banner is not included.
     */
    val taskCount: Int
        get() = items.count { it.taskAdapterItemType is TaskPageAction.TaskItemAction }

    /**
     * Removes the first row whose task id matches and returns true; returning inside the loop ends
     * iteration right after the removal. Returns false when no task row has the id.
     */
    fun removeTaskById(id: Int): Boolean {
        items.forEachIndexed { listPosition, listItem ->
            if (listItem.taskAdapterItemType is TaskPageAction.TaskItemAction) {
                if (listItem.taskAdapterItemType.taskValue.id == id) {
                    items.removeAt(listPosition)
                    notifyItemRemoved(listPosition)
                    return true
                }
            }
        }

        return false
    }

    /**
     * New tasks always go to position 0, so they land above a sort banner that is there.
     */
    fun addTask(taskAdapterItem: TaskAdapterItem) {
        val listPosition = 0
        items.add(listPosition, taskAdapterItem)
        notifyItemInserted(listPosition)
    }

    /**
     * Replaces the first sort banner with one carrying the new sort type and selection, and keeps
     * its action-support flags; with no banner, nothing changes.
     */
    fun sortTasks(sortType: TaskSortType, isSelected: Boolean = false) {
        items.forEachIndexed { listPosition, listItem ->
            when (listItem.taskAdapterItemType) {
                is TaskPageAction.SortAction -> {
                    items[listPosition] = TaskAdapterItem(
                            TaskPageAction.SortAction(sortType, isSelected),
                            listItem.hasActionsSupport,
                            listItem.hasDeleteActionSupport)
                    notifyItemChanged(listPosition)
                    return
                }
                is TaskPageAction.TaskItemAction -> Unit
            }
        }
    }
}
