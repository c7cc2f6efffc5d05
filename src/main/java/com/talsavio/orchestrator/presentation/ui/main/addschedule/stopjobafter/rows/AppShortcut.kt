/*
 * Shows the list that StopJobAfterRows builds and turns switch changes and row taps into Listener
 * calls, keeping no state besides that list. The host hands a full list to updateItems, each row's
 * step picks the view type and holder, and binding attaches the callback that matches the step.
 * Shown values change only when the host sends a new list.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.rows

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemLabelWithValueBinding
import com.talsavio.orchestrator.databinding.ItemSingleLineToggleBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfterType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.options.ScheduleStep

/**
 * The stop-job-after rows: switches for the setting and for killing instead of stopping, and
 * label/value rows that open the day and the hours/minutes pickers.
 */
class AppShortcut(private val listener: Listener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Day and time rows report taps; the main switch reports its new state, and the kill switch
     * reports a StopJobAfterType: checked gives Kill, unchecked gives SoftStop.
     */
    interface Listener {
        fun onDaysClick()
        fun onHoursMinutesClick()
        fun onEnabledChanged(enabled: Boolean)
        fun onStopJobAfterTypeChanged(stopJobAfterType: StopJobAfterType)
    }

    private val items = ArrayList<StopJobAfterRow>()

    /**
     * Replaces the whole list and redraws every row, so rows added or dropped when the main switch
     * flips appear at once.
     */
    fun updateItems(rows: List<StopJobAfterRow>) {
        items.clear()
        items.addAll(rows)
        notifyDataSetChanged()
    }

    /**
     * Both switch steps share one layout and both picker steps share another; the when has no
     * else, so a new ScheduleStep must be placed here.
     */
    override fun getItemViewType(position: Int): Int = when (items[position].step) {
        ScheduleStep.STOP_JOB_TOGGLE, ScheduleStep.STOP_KILL -> TOGGLE
        ScheduleStep.DAY, ScheduleStep.TIME -> LABEL_WITH_VALUE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TOGGLE) {
            ToggleHolder(ItemSingleLineToggleBinding.inflate(inflater, parent, false))
        } else {
            LabelHolder(ItemLabelWithValueBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = items[position]
        when (holder) {
            is ToggleHolder -> holder.binding.activeSwitch.apply {
                // Removed before isChecked is set, so restoring a reused switch to this row's
                // state does not report a change the user never made.
                setOnCheckedChangeListener(null)
                text = row.label
                isChecked = row.isChecked
                setOnCheckedChangeListener { _, checked ->
                    if (row.step == ScheduleStep.STOP_JOB_TOGGLE) {
                        listener.onEnabledChanged(checked)
                    } else {
                        listener.onStopJobAfterTypeChanged(if (checked) StopJobAfterType.Kill() else StopJobAfterType.SoftStop())
                    }
                }
            }
            is LabelHolder -> holder.binding.apply {
                labelTextView.text = row.label
                valueTextView.text = row.value
                root.setOnClickListener {
                    // Any label row that is not DAY opens the hours/minutes picker.
                    if (row.step == ScheduleStep.DAY) listener.onDaysClick() else listener.onHoursMinutesClick()
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    private class ToggleHolder(val binding: ItemSingleLineToggleBinding) : RecyclerView.ViewHolder(binding.root)

    private class LabelHolder(val binding: ItemLabelWithValueBinding) : RecyclerView.ViewHolder(binding.root)

    private companion object {
        const val TOGGLE = 0
        const val LABEL_WITH_VALUE = 1
    }
}
