/*
 * Shows the days of the week as one row backed by a WeekdayListView. Bind passes the item's
 * weekday list to that view along with a new click adapter. When a day is checked or unchecked,
 * the adapter calls onWeekDaySelected on the shared TriggerItemListener with that day and its new
 * state.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem
import com.talsavio.orchestrator.data.model.trigger.SelectableWeekDay
import com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems.TriggerItemAdapter.TriggerItemListener
import com.talsavio.orchestrator.presentation.ui.views.WeekdayListView

class WeekDayListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(triggerItem: ScheduleTriggerItem.WeekDayList<*>, triggerItemClickListener: TriggerItemListener) {
        // The cast holds because create always builds a WeekdayListView as the item view.
        val weekdaysView = itemView as WeekdayListView
        // A new click adapter is made on every bind, so a recycled view always reports to the
        // listener passed in most recently.
        weekdaysView.setWeekdays(triggerItem.weekDaysList, WeekDayListClickAdapter(triggerItemClickListener))
    }

    /**
     * Converts WeekdayListView row callbacks into the adapter's TriggerItemListener calls.
     */
    class WeekDayListClickAdapter(private val listener: TriggerItemListener): WeekdayListView.WeekdayRowClickListener {

        override fun onWeekdayChecked(day: SelectableWeekDay, checked: Boolean) {
            // Sends only the day's dayOfWeek, not the whole SelectableWeekDay, so the listener
            // gets a day and a flag.
            listener.onWeekDaySelected(day.dayOfWeek, checked)
        }
    }

    companion object WeekDayListViewHolderFactory {
        fun create(parent: ViewGroup): WeekDayListViewHolder {
            return WeekDayListViewHolder(WeekdayListView(parent.context))
        }

    }
}
