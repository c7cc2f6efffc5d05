/*
 * Shows the disable-schedule rows in a RecyclerView and picks one of three view holders by each
 * row's subclass. setNewData replaces the whole list. getItemViewType and onCreateViewHolder map
 * subclasses to view type numbers, and onBindViewHolder casts the holder by the same subclass, so
 * the two mappings must stay in step. Toggle rows and label rows get the click listener passed to
 * the constructor. getItemType exposes each row's ItemType to the item decoration.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DisableScheduleAdapter(private val disableScheduleItemClickListener: ItemClickListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Receives row taps; label rows call onDateClick or onTimeClick according to their ItemType.
     */
    interface ItemClickListener {
        fun onToggleClick(enabled: Boolean)
        fun onDateClick()
        fun onTimeClick()
    }

    private val disableScheduleItemList = ArrayList<DisableScheduleItem>()

    @SuppressLint("NotifyDataSetChanged")
    fun setNewData(disableScheduleItemList: List<DisableScheduleItem>) {
        // The adapter keeps its own list and copies the elements into it, so later changes to the
        // caller's list do not change the rows shown.
        this.disableScheduleItemList.clear()
        this.disableScheduleItemList.addAll(disableScheduleItemList)
        // A full refresh rebinds every row, without per-row change animations.
        notifyDataSetChanged()
    }

    /**
     * Throws if position is outside the list; the decoration checks for NO_POSITION before
     * calling.
     */
    fun getItemType(position: Int): ItemType = disableScheduleItemList[position].itemType

    // View types: 1 toggle, 2 label with value, 3 text
    override fun getItemViewType(position: Int): Int = when (disableScheduleItemList[position]) {
        is DisableScheduleItem.ToggleItem -> 1
        is DisableScheduleItem.LabelWithValueItem -> 2
        is DisableScheduleItem.TextItem -> 3
    }

    /**
     * Any unknown view type falls through to the text holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> DisableScheduleViewHolder.create(parent)
            2 -> LabelWithValueViewHolder.create(parent)
            else -> DisableScheduleTextViewHolder.create(parent)
        }
    }

    /**
     * The casts hold because view types 1, 2 and 3 were created for toggle, label and text items
     * respectively.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = disableScheduleItemList[position]

        when (item) {
            is DisableScheduleItem.ToggleItem -> (holder as DisableScheduleViewHolder).bind(item, disableScheduleItemClickListener)
            is DisableScheduleItem.LabelWithValueItem -> (holder as LabelWithValueViewHolder).bind(item, disableScheduleItemClickListener)
            is DisableScheduleItem.TextItem -> (holder as DisableScheduleTextViewHolder).bind(item)
        }
    }

    override fun getItemCount(): Int = disableScheduleItemList.size
}
