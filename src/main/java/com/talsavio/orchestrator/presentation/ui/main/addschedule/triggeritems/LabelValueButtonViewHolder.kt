/*
 * Shows a tappable row with a label and a value taken from the item. Binding fills both texts and
 * puts a fresh click listener on the whole row. A tap passes the item's infoType to the adapter's
 * TriggerItemListener, so the screen decides what to open for that row.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemLabelWithValueBinding
import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleTriggerItemFactory
import com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems.TriggerItemAdapter.TriggerItemListener

class LabelValueButtonViewHolder(private val binding: ItemLabelWithValueBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(triggerItem: ScheduleTriggerItem.LabelValueButton<*>, triggerItemClickListener: TriggerItemListener) {
        binding.labelTextView.text = triggerItem.title
        binding.valueTextView.text = triggerItem.value
        // The listener sits on the root view, so the whole row is the tap target, and each rebind
        // replaces the listener left from the previous item.
        binding.root.setOnClickListener(LabelValueButtonClickListener(triggerItem, triggerItemClickListener))
    }

    /**
     * Keeps the item that was bound when the listener was made, so a tap reports that item's
     * infoType.
     */
    private class LabelValueButtonClickListener(private val triggerItem: ScheduleTriggerItem.LabelValueButton<*>,
                                             private val listener: TriggerItemListener): View.OnClickListener {

        override fun onClick(v: View?) {
            // Requires infoType to be a ScheduleTriggerItemFactory.ScheduleItemType; any other value
            // throws ClassCastException when tapped.
            listener.onInfoTypeClicked(triggerItem.infoType as ScheduleTriggerItemFactory.ScheduleItemType)
        }
    }

    companion object LabelValueButtonViewHolderFactory {
        fun create(parent: ViewGroup): LabelValueButtonViewHolder {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            return LabelValueButtonViewHolder(ItemLabelWithValueBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    }
}
