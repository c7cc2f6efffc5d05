/*
 * Renders one ListItem.ActionItem as a button row in a RecyclerView: create inflates the row
 * without attaching it, and bind sets the title, optional left icon, text color, enabled state and
 * arrow, then forwards taps to the listener. isChecked acts as a lock, giving the disabled text
 * color, a disabled root and a hidden arrow, while isEnabled alone only changes the text color.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemDetailButtonBinding
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.clearDrawableIcons
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.misc.getColorResource

/**
 * View holder for a detail button row.
 */
class ButtonViewHolder(private val binding: ItemDetailButtonBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): ButtonViewHolder {
            return ButtonViewHolder(ItemDetailButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    private fun bindLabel(item: ListItem.ActionItem<*>) {
        binding.titleTextView.apply {
            text = item.title
            // Holders are recycled, so clearing matters: without it, a row with no icon would keep
            // the previous item's drawable.
            if (item.drawableResource == null) {
                clearDrawableIcons()
            } else {
                setDrawableIcon(item.drawableResource, DrawablePosition.LEFT)
            }
            setTextColor(context.getColorResource(
                if (item.isEnabled && !item.isChecked)
                    R.color.detail_button_enabled_text
                else
                    R.color.detail_button_disabled_text))
        }
    }

    fun bind(addOrEditItem: ListItem.ActionItem<*>, listener: ParameterListAdapter.ItemEventListener?) {
        bindLabel(addOrEditItem)
        binding.root.isEnabled = !addOrEditItem.isChecked
        // INVISIBLE rather than GONE keeps the arrow's space, so checked and unchecked rows stay
        // aligned.
        binding.arrowImageView.visibility = if (addOrEditItem.isChecked)
            View.INVISIBLE
        else
            View.VISIBLE
        binding.root.setOnClickListener {
            listener?.onViewHolderClicked(addOrEditItem)
        }

    }
}
