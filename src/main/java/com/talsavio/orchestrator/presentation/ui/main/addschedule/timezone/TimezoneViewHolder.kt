/*
 * Shows one SelectedTimezone as a row holding the timezone's name and a check image that is
 * visible only while it is selected. A tap on the row reports the row's TimezoneValue to the
 * TimezoneSelectionListener. The companion's create inflates the row against the parent without
 * attaching it, and TimezoneAdapter calls it for each new row.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemLabelWithCheckBinding
import com.talsavio.orchestrator.presentation.ui.main.addschedule.timezone.SelectedTimezone

class TimezoneViewHolder(private val binding: ItemLabelWithCheckBinding) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(
        selectedTimezone: SelectedTimezone,
        timezoneItemClickListener: TimezoneSelectionListener,
    ) = with(binding) {
        titleTextView.text = selectedTimezone.timezoneValue.name
        // GONE rather than INVISIBLE, so an unselected row keeps no empty space for the check.
        // Both branches set the visibility, so a reused row can't keep a stale check.
        checkImageView.visibility = if (selectedTimezone.isSelected) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The listener is replaced on each bind, so it always holds the item that is currently
        // shown.
        root.setOnClickListener(TimezoneRowClickListener(selectedTimezone, timezoneItemClickListener))
    }

    companion object TimezoneViewHolderFactory {
        fun create(parent: ViewGroup): TimezoneViewHolder {
            return TimezoneViewHolder(
                binding = ItemLabelWithCheckBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )
        }
    }

    private class TimezoneRowClickListener(
        private val selectedTimezone: SelectedTimezone,
        private val timezoneItemClickListener: TimezoneSelectionListener,
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Only the TimezoneValue is passed on. The listener does not learn whether the row was
            // already selected.
            timezoneItemClickListener.onTimezoneSelected(selectedTimezone.timezoneValue)
        }
    }
}
