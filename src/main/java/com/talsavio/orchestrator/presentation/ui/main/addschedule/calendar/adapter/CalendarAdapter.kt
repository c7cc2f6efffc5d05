/*
 * Shows a list of calendar options in a RecyclerView. The caller supplies the list through
 * setCalendars, and each row is bound to its option together with the click callback passed to the
 * constructor.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.calendar.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.addschedule.errors.CalendarOption
import com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone.CalendarItemViewHolder

class CalendarAdapter (private val calendarItemClickListener: (CalendarOption) -> Unit) : RecyclerView.Adapter<CalendarItemViewHolder>(){

    private val calendarItems: MutableList<CalendarOption> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CalendarItemViewHolder.create(parent)

    override fun getItemCount() = calendarItems.size

    override fun onBindViewHolder(viewHolder: CalendarItemViewHolder, position: Int) {
        viewHolder.bind(calendarItems[position], calendarItemClickListener)
    }

    fun setCalendars(calendars: List<CalendarOption>) {
        // Clearing before adding makes the call a full replacement, not an append, and the
        // following notify then redraws every row.
        calendarItems.clear()
        calendarItems.addAll(calendars)

        notifyDataSetChanged()
    }
}
