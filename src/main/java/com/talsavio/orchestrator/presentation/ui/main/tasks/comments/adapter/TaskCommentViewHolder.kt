/*
 * Fills one comment row: Factory.create inflates the row binding without attaching it to the
 * parent, and bind copies the creator's name, the formatted creation time and the comment text
 * into the row's three text views.
 */
package com.talsavio.orchestrator.presentation.ui.main.tasks.comments.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.binding.ItemTaskCommentBinding
import com.talsavio.orchestrator.data.model.response.TaskCommentValue
import com.talsavio.orchestrator.misc.DateTimeUtils
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder

class TaskCommentViewHolder(
    private val binding: ItemTaskCommentBinding
) : DataViewHolder<TaskCommentValue>(binding.root) {

    /**
     * bind invokes neither callback, so binding a row calls no item listeners.
     */
    override fun bind(
        dataValue: TaskCommentValue,
        onItemBound: ((dataValue: TaskCommentValue) -> Unit)?,
        onItemBoundWithView: ((dataValue: TaskCommentValue, view: View) -> Unit)?
    ) {
        val creatorUser = dataValue.creatorUser

        // When a comment has no creator, the name view's text is set to null, which clears any
        // name left from earlier data.
        binding.commentCreatorNameTextView.text = creatorUser?.fullName

        binding.commentTimestampTextView.text = DateTimeUtils.formatCreationTime(dataValue.creationTime)

        binding.commentTextView.text = dataValue.text
    }

    companion object Factory {
        fun create(parent: ViewGroup): TaskCommentViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemTaskCommentBinding.inflate(layoutInflater, parent, false)

            return TaskCommentViewHolder(binding = binding)
        }
    }
}
