/*
 * Binds one DrawerItem to a row whose label shows the item's icon, text and selected state, and
 * passes taps on the whole row to the DrawerListener.
 */
package com.talsavio.orchestrator.drawer.header

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.binding.ItemDrawerItemBinding
import com.talsavio.orchestrator.misc.extensions.DrawablePosition
import com.talsavio.orchestrator.misc.extensions.setDrawableIcon
import com.talsavio.orchestrator.drawer.DrawerItem
import com.talsavio.orchestrator.drawer.DrawerListener

class DrawerItemViewHolder private constructor(
    private val binding: ItemDrawerItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup) = DrawerItemViewHolder(
            ItemDrawerItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    fun bind(item: DrawerItem, drawerListener: DrawerListener) {
        binding.labelTextView.apply {
            setDrawableIcon(item.getIconResId(), DrawablePosition.LEFT)
            // The label text comes from a string resource id rather than a literal, so it follows
            // the current resource configuration.
            text = itemView.context.resources.getString(item.getLabelResId())
            isSelected = item.isSelected
            // The click listener is set again on every bind, so a recycled row reports the item it
            // now shows and not an earlier one.
            itemView.setOnClickListener {
                drawerListener.onDrawerItemSelected(item)
            }
        }
    }
}
