/*
 * Adapts TaskUserItem lists into rows built by TaskUserViewHolder. currentUserMode is fixed for
 * the adapter, so every row chooses its button label the same way. Item matching for the base
 * NetworkStateAdapter comes from UserIdComparator, which compares only user ids.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.assign

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.tasks.TaskUserItem
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderType

class TaskUserAdapter(
    private val currentUserMode: Boolean,
    onItemBound: ((TaskUserItem) -> Unit)?
) : NetworkStateAdapter<TaskUserItem, TaskUserViewHolder>(onItemBound) {

    override val matchPredicate: ((TaskUserItem, TaskUserItem) -> Boolean)?
        get() = UserIdComparator

    override val placeholderType: PlaceholderType
        get() = PlaceholderType.TASK_USER

    override fun createNetworkStateViewHolder(parent: ViewGroup): TaskUserViewHolder {
        return TaskUserViewHolder.create(parent, currentUserMode)
    }

    /**
     * Treats two [TaskUserItem]s as the same item when their users' IDs are equal.
     */
    private object UserIdComparator : (TaskUserItem, TaskUserItem) -> Boolean {
        /**
         * Only user ids are compared, so two items for the same user with different assignment
         * state count as the same entry.
         */
        override fun invoke(newItem: TaskUserItem, existingItem: TaskUserItem): Boolean {
            return newItem.user.id == existingItem.user.id
        }
    }
}
