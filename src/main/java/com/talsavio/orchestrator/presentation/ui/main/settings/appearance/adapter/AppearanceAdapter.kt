package com.talsavio.orchestrator.presentation.ui.main.settings.appearance.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.AppearanceSettingItem
import com.talsavio.orchestrator.data.model.AppearanceSettingItemType

/**
 * An adapter for dynamically adding the setting items.
 *
 * @param appearanceItemSelectedListener A listener used to send out the callback event.
 */
class AppearanceAdapter(private val appearanceItemSelectedListener: AppearanceItemSelectedListener) :
    RecyclerView.Adapter<AppearanceViewHolder>() {

    /**
     * A private copy. setItems replaces its contents, so the caller's list is never kept.
     */
    private val items = mutableListOf<AppearanceSettingItem>()

    override fun onBindViewHolder(holder: AppearanceViewHolder, position: Int) {
        val settingItem = items[position]
        // The listener is passed on every bind, so a recycled holder reports the item now at this
        // position.
        holder.bind(settingItem, appearanceItemSelectedListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppearanceViewHolder {
        return AppearanceViewHolder.create(parent)
    }

    /**
     * Function is used to call notifyDataSetChanged() after the items are updated.
     */
    fun setItems(appearanceSettingItems: List<AppearanceSettingItem>) {
        items.clear()
        items.addAll(appearanceSettingItems)
        // A full redraw is used; the list never exceeds three rows, so per-item diffing gains
        // little.
        this.notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /** The event to notify when the setting item is selected. */
    interface AppearanceItemSelectedListener {
        /**
         * Called with the type of the selected setting item.
         */
        fun onItemSelected(appearanceSettingItemType: AppearanceSettingItemType)
    }
}
