/*
 * Clickable row wrapping a labelled checkbox. A tap anywhere on the row flips the checkbox, then
 * reports the new state to at most one WeekdayCheckedListener. setIsChecked changes the state
 * without notifying, so callers can set initial values without triggering callbacks.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talsavio.orchestrator.binding.WeekdayCheckedItemLayoutBinding

class WeekdayCheckedItemView(context: Context) : LinearLayout(context), View.OnClickListener {

    private var checkedListener: WeekdayCheckedListener? = null
    private val binding: WeekdayCheckedItemLayoutBinding

    init {

        val inflater = LayoutInflater.from(context)
        binding = WeekdayCheckedItemLayoutBinding.inflate(inflater, this, true)

        // Setting the view as the clickable item
        setOnClickListener(this)
    }

    /**
     * The state is read after the toggle, so the listener gets the new value; with no listener set
     * the box still flips.
     */
    override fun onClick(v: View?) {
        // Toggle the checkbox state
        binding.checkBox.isChecked = !binding.checkBox.isChecked

        // Notify the listener about the checked state change
        checkedListener?.onCheckedChanged(binding.checkBox.isChecked)
    }


    fun setIsChecked(isChecked: Boolean) {
        binding.checkBox.isChecked = isChecked
    }

    fun setText(text: String) {
        binding.checkBox.text = text
    }

    /**
     * A later call replaces the earlier listener, because only one is kept.
     */
    fun setWeekdayRowLayoutCheckedListener(weekdayRowLayoutCheckedListener: WeekdayCheckedListener) {
        checkedListener = weekdayRowLayoutCheckedListener
    }

    interface WeekdayCheckedListener {
        fun onCheckedChanged(isChecked: Boolean)
    }

}
