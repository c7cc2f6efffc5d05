/*
 * Draws a blank spacer row in the trigger list whose height comes from the bound item, and builds
 * the holder through a factory that inflates the layout without attaching it.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemStartJobEmptyViewBinding
import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem

class EmptySpaceViewHolder(private val binding: ItemStartJobEmptyViewBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(triggerItem: ScheduleTriggerItem.EmptySpace<*>) {
        // Writes the height into the existing layout params object instead of assigning a new one,
        // so a recycled row picks up each item's height.
        binding.emptyViewLayout.layoutParams.height = triggerItem.layoutHeight
    }
    companion object EmptySpaceViewHolderFactory {
        fun create(parent: ViewGroup): EmptySpaceViewHolder {
            // Passing false for attachToRoot leaves adding the view to RecyclerView, which
            // attaches item views itself.
            return EmptySpaceViewHolder(ItemStartJobEmptyViewBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }
}
