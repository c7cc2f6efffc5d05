/*
 * Shows one labelled switch row of the disable-schedule list and turns taps on the row into a
 * toggle request for a listener. The Factory inflates the row layout and `bind` fills it from a
 * `ToggleItem` each time the row is reused.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.databinding.ItemSingleLineToggleBinding

class DisableScheduleViewHolder(
    private val binding: ItemSingleLineToggleBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The listener gets the opposite of the bound `enabled` value: a row bound with `enabled =
     * true` sends `false`. Only `DISABLE_SCHEDULE_TOGGLE` items react. Other item types, or a null
     * listener, make the tap do nothing.
     */
    fun bind(disableScheduleItem: DisableScheduleItem.ToggleItem, itemClickListener: DisableScheduleAdapter.ItemClickListener?) {
        binding.activeSwitch.let {
            it.text = disableScheduleItem.title
            it.isChecked = disableScheduleItem.enabled
        }
        binding.run {
            root.setOnClickListener {
                when (disableScheduleItem.itemType) {
                    ItemType.DISABLE_SCHEDULE_TOGGLE -> {
                        itemClickListener?.onToggleClick(!disableScheduleItem.enabled)
                    }
                    else -> {
                    }
                }
            }
        }
    }

    companion object Factory {
        fun create(parent: ViewGroup): DisableScheduleViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // `attachToRoot` is false because RecyclerView adds the row to `parent` itself.
            return DisableScheduleViewHolder(
                ItemSingleLineToggleBinding.inflate(
                    inflater,
                    parent,
                    false
                )
            )
        }
    }
}
