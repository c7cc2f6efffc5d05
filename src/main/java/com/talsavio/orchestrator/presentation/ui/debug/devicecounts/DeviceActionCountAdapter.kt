/*
 * Shows the device action count rows in a RecyclerView and binds each row through a view holder
 * that receives the click callback given at construction.
 */
package com.talsavio.orchestrator.presentation.ui.debug.devicecounts

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class DeviceActionCountAdapter(
    private val clickListener: (DeviceActionCountSetting) -> Unit
) : RecyclerView.Adapter<DeviceActionCountViewHolder>() {
    private val items = mutableListOf<DeviceActionCountSetting>()

    override fun onBindViewHolder(viewHolder: DeviceActionCountViewHolder, position: Int) {
        viewHolder.bind(items[position], clickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceActionCountViewHolder {
        return DeviceActionCountViewHolder.from(parent)
    }

    /**
     * Swaps in the whole list and rebinds every row, with no per-item diffing.
     */
    fun setItems(items: List<DeviceActionCountSetting>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size
}
