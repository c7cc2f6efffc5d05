/*
 * Feeds a RecyclerView of settings rows from one list of SettingItem values. replaceItems swaps
 * the whole list and redraws. getItemViewType maps each item's subtype to a code, and
 * onCreateViewHolder turns that code into the matching holder. onBindViewHolder binds the item
 * with listeners that hand it back to the optional click and toggle listeners.
 */
package com.talsavio.orchestrator.presentation.ui.main.settings.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.SettingItem

class SettingsAdapter(
    private val clickListener: ItemClickListener? = null,
    private val toggleListener: ToggleChangeListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val TYPE_HEADER = 1
        private const val TYPE_TOGGLE = 2
        private const val TYPE_BUTTON = 3
    }

    fun interface ItemClickListener {
        fun onItemClick(settings: SettingItem)
    }

    fun interface ToggleChangeListener {
        fun onToggleChanged(isChecked: Boolean, settingsItem: SettingItem)
    }

    /**
     * The caller's items are copied into this list, so later changes to the caller's list are not
     * seen until replaceItems runs again.
     */
    private val settingItems = ArrayList<SettingItem>()

    fun replaceItems(settingList: List<SettingItem>) {
        settingItems.clear()
        settingItems.addAll(settingList)
        // Every row is redrawn, because no per-item difference is worked out.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return when (settingItems[position]) {
            is SettingItem.Header -> TYPE_HEADER
            is SettingItem.Toggle -> TYPE_TOGGLE
            is SettingItem.Button -> TYPE_BUTTON
        }
    }

    /**
     * Any viewType other than 1 to 3 falls back to a button row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_HEADER -> HeaderViewHolder.create(parent)
        TYPE_TOGGLE -> ToggleViewHolder.create(parent)
        TYPE_BUTTON -> ButtonViewHolder.create(parent)
        else -> ButtonViewHolder.create(parent)
    }

    override fun getItemCount() = settingItems.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val settingItem = settingItems[position]
        // Both listeners are built on every bind, and each captures this position's item, so a
        // recycled holder reports its new item; a null adapter listener drops the event.
        val onClick = View.OnClickListener { clickListener?.onItemClick(settingItem) }
        val onCheckedChange = CompoundButton.OnCheckedChangeListener { _, isChecked ->
            toggleListener?.onToggleChanged(isChecked, settingItem)
        }

        // The casts hold because getItemViewType gave this position the holder type that matches
        // its subtype.
        when (settingItem) {
            is SettingItem.Header -> (holder as HeaderViewHolder).bind(settingItem)
            is SettingItem.Toggle -> (holder as ToggleViewHolder).bind(settingItem, onCheckedChange)
            is SettingItem.Button -> (holder as ButtonViewHolder).bind(settingItem, onClick)
        }
    }
}
