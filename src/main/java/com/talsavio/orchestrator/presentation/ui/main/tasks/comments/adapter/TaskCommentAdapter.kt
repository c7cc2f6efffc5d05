/*
 * Supplies the list adapter for task comments: it treats two comments as the same item when their
 * ids are equal, and it builds each row holder through TaskCommentViewHolder's factory.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.comments.adapter

import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.response.TaskCommentValue
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter

class TaskCommentAdapter : NetworkStateAdapter<TaskCommentValue, TaskCommentViewHolder>() {

    /**
     * Only ids are compared, so comments with id 5 and id 5 match even if their text or timestamps
     * differ.
     */
    private object ItemIdComparator : (TaskCommentValue, TaskCommentValue) -> Boolean {
        override fun invoke(newItem: TaskCommentValue, existingItem: TaskCommentValue): Boolean {
            return newItem.id == existingItem.id
        }
    }

    override val matchPredicate: ((TaskCommentValue, TaskCommentValue) -> Boolean)?
        get() = ItemIdComparator

    override fun createNetworkStateViewHolder(parent: ViewGroup): TaskCommentViewHolder {
        return TaskCommentViewHolder.Factory.create(parent)
    }
}
