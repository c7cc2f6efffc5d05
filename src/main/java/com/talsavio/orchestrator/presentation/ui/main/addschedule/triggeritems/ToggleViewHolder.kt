/*
 * Shows a single switch row whose label, enabled state and checked state come from the item. Each
 * bind adds a click listener that reads the switch after the tap and reports the new checked state
 * through the adapter's TriggerItemListener.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemSingleLineToggleBinding
import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem
import com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems.TriggerItemAdapter.TriggerItemListener

class ToggleViewHolder(private val binding: ItemSingleLineToggleBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(triggerItem: ScheduleTriggerItem.Toggle<*>, triggerItemClickListener: TriggerItemListener) {
        with (binding.toggle) {
            text = triggerItem.title
            // A disabled switch takes no taps, so onToggleChanged cannot fire for an item whose
            // enableLayout is false.
            isEnabled = triggerItem.enableLayout
            isChecked = triggerItem.isChecked
            // The listener is rebuilt on every bind, so a recycled switch reports to the current
            // listener and not to one left from an older item.
            setOnClickListener(ToggleClickListener(this, triggerItem, triggerItemClickListener))
        }
    }

    private class ToggleClickListener(
        private val toggle: Switch,
        triggerItem: ScheduleTriggerItem.Toggle<*>,
        private val listener: TriggerItemListener) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Switch is a CompoundButton, which flips its state before calling the click listener,
            // so isChecked here is the value after the tap; tapping an unchecked switch reports
            // true.
            listener.onToggleChanged(toggle.isChecked)
        }
    }

    companion object ToggleViewHolderFactory {
        fun create(parent: ViewGroup): ToggleViewHolder {
            return ToggleViewHolder(ItemSingleLineToggleBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

    }
}
