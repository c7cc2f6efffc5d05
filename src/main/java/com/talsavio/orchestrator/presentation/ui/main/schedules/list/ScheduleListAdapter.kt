/*
 * Shows schedules in a list of ScheduleViewHolder rows and lets callers change one row by schedule
 * id without reloading. Two rows count as the same item when their schedules share an id. Removal
 * and update both find the first row with that id, change the backing list, and notify only that
 * position.
 */
package com.talsavio.orchestrator.presentation.ui.main.schedules.list

import android.view.View
import android.view.ViewGroup
import com.talsavio.orchestrator.data.model.ScheduleItemViewModel
import com.talsavio.orchestrator.data.model.ScheduleValue
import com.talsavio.orchestrator.presentation.ui.main.adapters.NetworkStateAdapter

class ScheduleListAdapter(
    clickListener: (ScheduleItemViewModel) -> Unit,
    longClickListener: (ScheduleItemViewModel, View) -> Unit) :
    NetworkStateAdapter<ScheduleItemViewModel, ScheduleViewHolder>(clickListener, longClickListener) {

    override val matchPredicate: (ScheduleItemViewModel, ScheduleItemViewModel) -> Boolean
        get() = { newItem, existingItem -> newItem.scheduleValue.id == existingItem.scheduleValue.id }

    override fun createNetworkStateViewHolder(parent: ViewGroup): ScheduleViewHolder {
        return ScheduleViewHolder.create(parent)
    }

    /**
     * Given ids [4, 7, 9], removing 7 drops index 1 and notifies that position. An unknown id
     * changes nothing. The loop returns right after the removal, so the shifted list is never read
     * again.
     */
    fun removeScheduleById(scheduleId: Int) {
        items.withIndex().forEach {
            if (it.value.scheduleValue.id == scheduleId) {
                items.removeAt(it.index)
                notifyItemRemoved(it.index)
                return
            }
        }
    }

    fun updateScheduleValue(updatedScheduleValue: ScheduleValue) {
        items.withIndex().forEach {
            if (it.value.scheduleValue.id == updatedScheduleValue.id) {
                // The matched item's scheduleValue is replaced in place. The new value then goes
                // to notifyItemChanged as its payload.
                items[it.index].scheduleValue = updatedScheduleValue
                notifyItemChanged(it.index, updatedScheduleValue)
                return
            }
        }
    }
}
