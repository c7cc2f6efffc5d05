/*
 * Decides whether two list rows stand for the same item, and serves as TaskListAdapter's match
 * predicate.
 */
package com.talsavio.orchestrator.presentation.ui.main.taskitems

import com.talsavio.orchestrator.presentation.ui.main.tasks.TaskPageAction
import com.talsavio.orchestrator.presentation.ui.main.tasks.sorting.TaskAdapterItem

object TaskItemDiffCallback : (TaskAdapterItem, TaskAdapterItem) -> Boolean {
    private fun areItemsTheSame(newItem: TaskAdapterItem, existingItem: TaskAdapterItem): Boolean {
        return when {
            newItem.taskAdapterItemType is TaskPageAction.SortAction &&
                    existingItem.taskAdapterItemType is TaskPageAction.SortAction ->
                // sort banners always count as the same item
                true
            // Smart casts in the condition let this branch read taskValue on both sides; a banner
            // paired with a task row falls to else and never matches.
            newItem.taskAdapterItemType is TaskPageAction.TaskItemAction &&
                    existingItem.taskAdapterItemType is TaskPageAction.TaskItemAction ->
                // check by id
                newItem.taskAdapterItemType.taskValue.id == existingItem.taskAdapterItemType.taskValue.id
            else -> false
        }
    }

    /**
     * p1 is treated as the new item and p2 as the existing one.
     */
    override fun invoke(p1: TaskAdapterItem, p2: TaskAdapterItem): Boolean {
        return areItemsTheSame(p1, p2)
    }
}
