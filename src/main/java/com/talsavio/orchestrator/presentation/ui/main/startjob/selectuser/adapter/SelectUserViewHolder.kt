/*
 * Shows one SelectedUser on an image-and-text card: the robot's username as the title, a check
 * mark visible only when the user is selected, and a click on the whole card that reports the
 * item.
 */
package com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.talsavio.orchestrator.binding.CardImageTextBinding
import com.talsavio.orchestrator.presentation.ui.main.adapters.DataViewHolder
import com.talsavio.orchestrator.presentation.ui.main.startjob.selectuser.SelectedUser
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

class SelectUserViewHolder(
    private val binding: CardImageTextBinding
) : DataViewHolder<SelectedUser>(binding.root) {

    /**
     * These cards have no horizontal scroll view.
     */
    override fun getScrollView(): CustomHorizontalScrollView? = null

    override fun bind(
        dataValue: SelectedUser,
        onClick: ((SelectedUser) -> Unit)?,
        onClickWithView: ((SelectedUser, View) -> Unit)?
    ) {
        binding.titleTextView.text = dataValue.robotsValue.username
        binding.checkImageView.isVisible = dataValue.isSelected
        // The listener captures this bind's dataValue, so rebinding a recycled card replaces it. A
        // null onClick leaves the card clickable but inert, and onClickWithView is not used.
        binding.root.setOnClickListener { onClick?.invoke(dataValue) }
    }

    companion object {
        fun create(parent: ViewGroup): SelectUserViewHolder {
            // The card is inflated with the parent's context but not attached, so the list can
            // attach it itself.
            val binding = CardImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return SelectUserViewHolder(binding)
        }
    }
}
