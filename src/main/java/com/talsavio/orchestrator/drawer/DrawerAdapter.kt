/*
 * Shows the drawer's list of DrawerItems in a RecyclerView and keeps its own copy of that list,
 * which setItems replaces and selectItem updates in place, each followed by a full redraw. Each
 * item's DrawerViewType typeId becomes the RecyclerView view type, which picks the holder class in
 * onCreateViewHolder. onBindViewHolder then passes header items the header click listener and row
 * items the drawer listener.
 */
package com.talsavio.orchestrator.drawer

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.drawer.header.DividerViewHolder
import com.talsavio.orchestrator.drawer.header.DrawerItemViewHolder
import com.talsavio.orchestrator.drawer.header.HeaderViewHolder
import com.talsavio.orchestrator.organizationunit.dialog.OnHeaderItemClickedListener

class DrawerAdapter(
    private val drawerListener: DrawerListener,
    private val onHeaderItemClickedListener: OnHeaderItemClickedListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val drawerItems = ArrayList<DrawerItem>()

    fun findItemByRowType(rowType: DrawerItem.DrawerRowType): DrawerItem? =
        drawerItems.find { item -> item.rowType == rowType }

    fun selectItem(menuItem: DrawerItem) {
        // Selection is exclusive: only ROW items whose rowType matches become selected and all
        // others are cleared. Header and divider items carry rowType NONE, so the viewType check
        // keeps them unselected even when menuItem is NONE.
        drawerItems.forEach { item -> item.isSelected = item.viewType == DrawerItem.DrawerViewType.ROW && item.rowType == menuItem.rowType }
        notifyDataSetChanged()
    }

    fun setItems(drawerItems: List<DrawerItem>) {
        this.drawerItems.clear()
        // The adapter keeps a list separate from the caller's, so later changes to the argument
        // list do not reach the adapter without another setItems.
        this.drawerItems.addAll(drawerItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = drawerItems.size

    /**
     * Yields 0, 1 or 2 from DrawerViewType, which onCreateViewHolder matches against the same
     * typeIds.
     */
    override fun getItemViewType(position: Int) = drawerItems[position].viewType.typeId

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Divider holders match neither branch below, so they are created but never bound.
        val item = drawerItems[holder.adapterPosition]
        when (holder) {
            is HeaderViewHolder -> holder.bind(item, onHeaderItemClickedListener)
            is DrawerItemViewHolder -> holder.bind(item, drawerListener)
        }
    }

    /**
     * Any type id other than HEADER or DIVIDER, including ROW's 2, gets a row holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            DrawerItem.DrawerViewType.HEADER.typeId -> HeaderViewHolder.create(parent)
            DrawerItem.DrawerViewType.DIVIDER.typeId -> DividerViewHolder.create(parent)
            else -> DrawerItemViewHolder.create(parent)
        }
}
