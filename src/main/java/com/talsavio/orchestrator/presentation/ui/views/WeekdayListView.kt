/*
 * Vertical list that builds one WeekdayCheckedItemView per selectable weekday. setWeekdays clears
 * the list and adds a row per day, wiring each row to a WeekdayRowCheckListener bound to that day.
 * When a row toggles, the caller hears which day changed and its new checked state.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talsavio.orchestrator.data.model.trigger.SelectableWeekDay

class WeekdayListView(context: Context) : LinearLayout(context) {

    init {
        setupLayout()
    }

    private fun addWeekdayRow(
        weekday: SelectableWeekDay,
        weekdayRowClickListener: WeekdayRowClickListener
    ) {

        val rowView = WeekdayCheckedItemView(context)
        // The listener is attached before setIsChecked, which is safe because setIsChecked does
        // not notify, so building rows fires no callbacks.
        rowView.setWeekdayRowLayoutCheckedListener(
            WeekdayRowCheckListener(
                weekdayRowClickListener, weekday
            )
        )
        rowView.setText(weekday.dayName)
        rowView.setIsChecked(weekday.isSelected)

        addView(rowView)

    }

    private fun setupLayout() {

        orientation = VERTICAL
        layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
    }

    fun setWeekdays(
        list: List<SelectableWeekDay>,
        weekdayRowClickListener: WeekdayRowClickListener
    ) {

        // Clearing first makes repeated calls rebuild the list rather than add duplicate days.
        removeAllViews() // Remove any existing rows

        // Inflate the rows
        list.forEach {
            addWeekdayRow(it, weekdayRowClickListener)
        }
    }

    /**
     * Holds the SelectableWeekDay given at build time and passes that same object back. Its
     * isSelected field is not updated here, so the fresh state comes only from isChecked.
     */
    class WeekdayRowCheckListener(
        private val listener: WeekdayRowClickListener,
        private val weekday: SelectableWeekDay
    ) : WeekdayCheckedItemView.WeekdayCheckedListener {
        override fun onCheckedChanged(isChecked: Boolean) {
            listener.onWeekdayChecked(weekday, isChecked)
        }

    }

    interface WeekdayRowClickListener {
        fun onWeekdayChecked(weekday: SelectableWeekDay, isChecked: Boolean)
    }

}
