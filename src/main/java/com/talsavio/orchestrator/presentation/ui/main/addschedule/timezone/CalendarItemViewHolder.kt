/*
 * Binds one CalendarOption to a calendar row: the option's name is shown, with a check icon on the
 * right while the option is selected. Taps on the row pass that option to a callback the caller
 * supplies. The companion's create inflates the row layout against the parent without attaching
 * it, and the RecyclerView attaches the row.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.binding.ItemCalendarBinding
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.presentation.ui.main.addschedule.errors.CalendarOption

class CalendarItemViewHolder(private val binding: ItemCalendarBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        calendarItem: CalendarOption,
        timezoneItemClickListener: (CalendarOption) -> Unit
    ) = with(binding) {
        calendarTextView.text = calendarItem.name
        // Both branches call setDrawableIcon, so a reused row that last showed a selected option
        // gets a new icon value rather than keeping the old check.
        calendarTextView.setDrawableIcon(
            if (calendarItem.isSelected) {
                R.drawable.ic_check
            } else {
                0
            },
            DrawablePosition.RIGHT,
        )
        // A new listener is set on every bind, so a recycled row reports the option it now shows,
        // not the one it showed before.
        root.setOnClickListener(CalendarItemClickListener(calendarItem, timezoneItemClickListener))
    }

    private class CalendarItemClickListener(
        private val calendarItem: CalendarOption,
        private val timezoneItemClickListener: (CalendarOption) -> Unit
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            timezoneItemClickListener(calendarItem)
        }
    }

    companion object CalendarItemViewHolderFactory {
        fun create(parent: ViewGroup): CalendarItemViewHolder {
            return CalendarItemViewHolder(
                ItemCalendarBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                )
            )
        }
    }
}
