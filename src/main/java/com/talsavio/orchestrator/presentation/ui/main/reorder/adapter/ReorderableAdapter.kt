package com.talsavio.orchestrator.presentation.ui.main.reorder.adapter

import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.DragStartListener
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.ItemTouchAdapter
import com.talsavio.orchestrator.presentation.ui.main.reorder.touch.PositionChangeListener

/**
 * Base adapter for lists the user can drag to reorder. It keeps its own copy of the items, so
 * callers must change contents only through setItems, onItemMove and onItemDismiss.
 */
abstract class ReorderableAdapter<D, VH : ReorderViewHolder<D>>(
    private val dragStartListener: DragStartListener,
    private val itemPositionChangeListener: PositionChangeListener
) : RecyclerView.Adapter<VH>(), ItemTouchAdapter {
    private val items: MutableList<D> = mutableListOf()

    override fun onBindViewHolder(viewHolder: VH, position: Int) = viewHolder.bind(
        item = items[position],
        dragStartListener = dragStartListener
    )

    override fun getItemCount(): Int = items.size

    /**
     * Copies the elements, so later changes to the caller's list do not show here. An empty list
     * clears the adapter.
     */
    fun setItems(favorites: List<D>) {
        items.clear()
        items.addAll(favorites)
        notifyDataSetChanged()
    }

    override fun onItemDismiss(position: Int) {
        // Throws if position is out of range.
        items.removeAt(position)
        notifyItemRemoved(position)
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // Move takes the element out and inserts it at the target. For a jump of more than one,
        // the items in between shift by one place.
        items.add(toPosition, items.removeAt(fromPosition))
        // The listener is told before notifyItemMoved runs, with the positions as they were before the move.
        itemPositionChangeListener.onPositionChanged(fromPosition, toPosition)
        notifyItemMoved(fromPosition, toPosition)
        return true
    }
}
