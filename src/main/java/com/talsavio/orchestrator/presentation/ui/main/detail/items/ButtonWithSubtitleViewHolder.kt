/*
 * Extends the hint button row so its subtitle is shown in full rather than cut short. bind runs
 * the parent setup first and then lifts the subtitle's line limit and ellipsizing.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.ViewGroup
import com.talsavio.orchestrator.binding.ItemDetailButtonWithSubtitleBinding

/**
 * Use when needed to display long hints with a button.
 */
internal class ButtonWithSubtitleViewHolder(private val binding: ItemDetailButtonWithSubtitleBinding) : HintButtonViewHolder(binding) {

    override fun bind(item: ListItem.HintItem<*>, listener: ParameterListAdapter.ItemEventListener?) {
        super.bind(item, listener)
        with(binding.subTitleTextView) {
            // Integer.MAX_VALUE removes the line cap and a null ellipsize stops truncation, so a
            // long hint wraps to as many lines as it needs.
            maxLines = Integer.MAX_VALUE
            ellipsize = null
        }

    }

    companion object {
        fun create(parent: ViewGroup): ButtonWithSubtitleViewHolder {
            val binding: ItemDetailButtonWithSubtitleBinding = ItemDetailButtonWithSubtitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ButtonWithSubtitleViewHolder(binding)
        }
    }
}
