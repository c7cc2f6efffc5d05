/*
 * View holder for a row that shows a label and a value, used for the date and time rows. bind
 * fills both texts and sends a tap anywhere on the row to onDateClick or onTimeClick according to
 * the item's ItemType. create inflates the layout without attaching it.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemLabelWithValueBinding

class LabelWithValueViewHolder(
    private val binding: ItemLabelWithValueBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        disableScheduleItem: DisableScheduleItem.LabelWithValueItem,
        clickListener: DisableScheduleAdapter.ItemClickListener?
    ) {
        binding.apply {
            labelTextView.text = disableScheduleItem.title
            valueTextView.text = disableScheduleItem.value

            // A new click lambda is set on every bind, so a recycled holder reports the item it
            // currently shows; any other ItemType, or a null listener, makes the tap do nothing.
            root.setOnClickListener {
                when (disableScheduleItem.itemType) {
                    ItemType.DATE_SELECT -> clickListener?.onDateClick()
                    ItemType.TIME_SELECT -> clickListener?.onTimeClick()
                    else -> {
                    }
                }
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): LabelWithValueViewHolder = LabelWithValueViewHolder(
            ItemLabelWithValueBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }
}
