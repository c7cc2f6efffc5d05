/*
 * Feeds a RecyclerView with timezone rows: it keeps a private list of SelectedTimezone items,
 * creates a TimezoneViewHolder for each row and binds each row to the item at its position. The
 * same TimezoneSelectionListener goes to every row.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone.SelectedTimezone

class TimezoneAdapter(
    private val timezoneItemClickListener: TimezoneSelectionListener,
) : RecyclerView.Adapter<TimezoneViewHolder>() {
    /**
     * setTimezones copies the caller's elements into this list, so later changes to the caller's
     * list show only after another setTimezones call.
     */
    private val timezones: ArrayList<SelectedTimezone> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimezoneViewHolder {
        return TimezoneViewHolder.create(parent)
    }

    override fun onBindViewHolder(viewHolder: TimezoneViewHolder, position: Int) {
        viewHolder.bind(timezones[position], timezoneItemClickListener)
    }

    override fun getItemCount(): Int {
        return timezones.size
    }

    fun setTimezones(timezones: List<SelectedTimezone>) {
        this.timezones.clear()
        this.timezones.addAll(timezones)
        // Every row is rebound, with no item-level diffing or change animations.
        notifyDataSetChanged()
    }
}
