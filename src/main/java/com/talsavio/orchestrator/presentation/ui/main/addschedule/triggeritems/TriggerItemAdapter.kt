/*
 * Holds a copy of the schedule trigger items and shows each one with the view holder that matches
 * its subtype. getItemViewType turns each subtype into a view type number, onCreateViewHolder
 * turns that number into a holder, and onBindViewHolder casts the item back to its subtype for
 * that holder. User actions from the holders all go to the single TriggerItemListener passed in,
 * which stays the same across every setItems call.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.triggeritems

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.trigger.ScheduleTriggerItem
import com.talsavio.orchestrator.misc.DayOfWeek
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger.ScheduleTriggerItemFactory

class TriggerItemAdapter<T>(private val clickListener: TriggerItemListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owned by the adapter and changed only by setItems.
     */
    private val items = ArrayList<ScheduleTriggerItem<T>>()

    fun setItems(triggerItemsList: List<ScheduleTriggerItem<T>>) {
        items.clear()
        // Copies the incoming list, so later changes to the caller's list do not reach the adapter
        // until setItems is called again.
        items.addAll(ArrayList(triggerItemsList))
        // Redraws every row, since no per-item diff is worked out.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // The when has no else branch, so adding a new ScheduleTriggerItem subtype fails to
        // compile until it gets a view type here.
        return when (items[position]) {
            is ScheduleTriggerItem.TriggerTypeList<*> -> ITEM_TRIGGER_TYPES
            is ScheduleTriggerItem.Toggle<*> -> ITEM_TOGGLE
            is ScheduleTriggerItem.EmptySpace<*> -> ITEM_EMPTY_SPACE
            is ScheduleTriggerItem.LabelValueButton<*> -> ITEM_RELATIVE_TEXT_PAIR
            is ScheduleTriggerItem.Text<*> -> ITEM_TEXT
            is ScheduleTriggerItem.WeekDayList<*> -> ITEM_DAY_OF_WEEK
        }
    }

    /**
     * The casts rely on the holder type matching the item at the same position, which holds
     * because the holder was made from this item's view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val triggerItem = items[position]
        when (holder) {
            is ToggleViewHolder -> holder.bind(triggerItem as ScheduleTriggerItem.Toggle<T>, clickListener)
            is TriggerTypeListViewHolder -> holder.bind(triggerItem as ScheduleTriggerItem.TriggerTypeList<T>, clickListener)
            is LabelValueButtonViewHolder -> holder.bind(triggerItem as ScheduleTriggerItem.LabelValueButton<T>, clickListener)
            is WeekDayListViewHolder -> holder.bind(triggerItem as ScheduleTriggerItem.WeekDayList<T>, clickListener)
            is TextViewHolder -> holder.bind(triggerItem as ScheduleTriggerItem.Text<T>)
            is EmptySpaceViewHolder -> holder.bind(triggerItem as ScheduleTriggerItem.EmptySpace<T>)
        }
    }

    /**
     * ITEM_EMPTY_SPACE has no branch of its own and falls to else, as would any unknown number.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ITEM_DAY_OF_WEEK -> WeekDayListViewHolder.create(parent)
            ITEM_TRIGGER_TYPES -> TriggerTypeListViewHolder.create(parent)
            ITEM_RELATIVE_TEXT_PAIR -> LabelValueButtonViewHolder.create(parent)
            ITEM_TOGGLE -> ToggleViewHolder.create(parent)
            ITEM_TEXT -> TextViewHolder.create(parent)
            else -> EmptySpaceViewHolder.create(parent)
        }

    /**
     * Implemented by the screen that owns the adapter; the view holders only pass user actions on
     * through it.
     */
    interface TriggerItemListener {
        fun onWeekDaySelected(dayOfWeek: DayOfWeek, selected: Boolean)
        fun onTriggerTypeSelected(triggerType: ScheduleFrequency)
        fun onToggleChanged(checked: Boolean)
        fun onInfoTypeClicked(infoType: ScheduleTriggerItemFactory.ScheduleItemType)
    }

    // View types used by the adapter
    companion object {
        /**
         * Each value must be distinct, because RecyclerView pools and reuses holders by view type.
         */
        private const val ITEM_TOGGLE = 1
        private const val ITEM_TRIGGER_TYPES = 2
        private const val ITEM_RELATIVE_TEXT_PAIR = 3
        private const val ITEM_TEXT = 4
        private const val ITEM_DAY_OF_WEEK = 5
        private const val ITEM_EMPTY_SPACE = 6
    }
}
