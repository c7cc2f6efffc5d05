/*
 * Binds a two-option trigger picker, time or queue, from a ListItem.ChoiceItem. The layout
 * matching the item's selection is marked selected, and the description shows the subtitle. A tap
 * on either layout reports its TriggerType to the listener's onScheduleSelected. The holder does
 * not change the selection itself on a tap; new state appears only when the item is bound again.
 */
package com.talsavio.orchestrator.presentation.ui.main.detail.items

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemSelectTriggerTypeBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.TriggerType

class TriggerTypeViewHolder(private val binding: ItemSelectTriggerTypeBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object ChoiceViewHolderFactory {
        fun create(parent: ViewGroup): TriggerTypeViewHolder {
            val binding = ItemSelectTriggerTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TriggerTypeViewHolder(binding)
        }
    }

    fun bind(addOrEditItem: ListItem.ChoiceItem<*, *>, listener: ParameterListAdapter.ItemEventListener?) {
        bindTriggerType(addOrEditItem)
        binding.triggerTypeDescriptionTextView.text = addOrEditItem.subtitle
        bindClickListeners(listener)
    }

    private fun bindTriggerType(addOrEditItem: ListItem.ChoiceItem<*, *>) {
        // Any selection other than TriggerType.TIME, null included, marks the queue layout as
        // selected.
        val isTimeType = addOrEditItem.selection == TriggerType.TIME
        with(binding) {
            timeLayout.isSelected = isTimeType
            queueLayout.isSelected = !isTimeType
            // Only the queue option follows the item's enabled flag; the time layout's enabled
            // state is not set here.
            queueLayout.isEnabled = addOrEditItem.enabled
        }
    }

    private fun bindClickListeners(listener: ParameterListAdapter.ItemEventListener?) {
        // New listener objects are set on every bind; they carry only the listener, not the item.
        binding.timeLayout.setOnClickListener(TimeClickListener(listener))
        binding.queueLayout.setOnClickListener(QueueClickListener(listener))
    }

    private class TimeClickListener(private val listener: ParameterListAdapter.ItemEventListener?) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.onScheduleSelected(TriggerType.TIME)
        }
    }

    private class QueueClickListener(private val listener: ParameterListAdapter.ItemEventListener?) : View.OnClickListener {
        override fun onClick(view: View) {
            listener?.onScheduleSelected(TriggerType.QUEUE)
        }
    }

}
