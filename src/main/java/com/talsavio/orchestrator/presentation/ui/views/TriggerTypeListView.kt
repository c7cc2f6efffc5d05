/*
 * Vertical list that builds one ItemLabelWithCheckView per selectable trigger type.
 * setTriggerTypes clears the list, then adds a row for each item with its label and check state. A
 * click reports only that item's ScheduleFrequency to the caller's listener. Rows are fixed at
 * build time, so a selection change needs another setTriggerTypes call to show.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talsavio.orchestrator.data.model.trigger.SelectableTriggerType
import com.talsavio.orchestrator.misc.ScheduleFrequency

class TriggerTypeListView(context: Context) : LinearLayout(context) {

    init {
        invalidate()
        setupLayout()
    }

    /**
     * Each row gets its own handler holding its SelectableTriggerType, so the listener learns
     * which row was tapped without looking up a position.
     */
    class TriggerTypeClickHandler(
        private val listener: TriggerTypeClickListener,
        private val triggerType: SelectableTriggerType,
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            listener.onTriggerTypeClicked(triggerType.triggerType)
        }
    }

    private fun addTriggerRow(
        triggerType: SelectableTriggerType,
        triggerTypeClickListener: TriggerTypeClickListener
    ) {

        val rowView = ItemLabelWithCheckView(context)
        rowView.setText(triggerType.label)
        rowView.setIsChecked(triggerType.isSelected)
        // Replaces the row's own click listener from its init, so taps reach this handler.
        rowView.setOnClickListener(
            TriggerTypeClickHandler(
                triggerTypeClickListener, triggerType
            )
        )
        addView(rowView)
    }

    private fun setupLayout() {
        // Full width and content height; rows stack top to bottom in list order.
        orientation = VERTICAL
        layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
    }

    fun setTriggerTypes(
        list: List<SelectableTriggerType>,
        triggerTypeClickListener: TriggerTypeClickListener
    ) {
        // Clearing first means repeated calls rebuild the rows rather than adding to them; an
        // empty list leaves no rows.
        removeAllViews() // Remove any existing rows
        for (stat in list) {
            addTriggerRow(stat, triggerTypeClickListener) // Add a new row for each stat
        }
    }

    interface TriggerTypeClickListener {
        fun onTriggerTypeClicked(triggerType: ScheduleFrequency)
    }

}
