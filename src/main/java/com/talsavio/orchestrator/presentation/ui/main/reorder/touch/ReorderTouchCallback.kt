/*
 * Drives drag reordering of a RecyclerView through ItemTouchHelper. Selection and release are
 * forwarded to holders that implement ItemStateCallback. A drag over a holder of the same view
 * type becomes adapter.onItemMove, and a swipe becomes onItemDismiss.
 */
package com.talsavio.orchestrator.presentation.ui.main.reorder.touch

import android.graphics.Canvas
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

internal class ReorderTouchCallback(
    private val adapter: ItemTouchAdapter
) : ItemTouchHelper.Callback() {

    override fun isLongPressDragEnabled() = true

    /**
     * Swiping by touch is off, so the swipe flags below start nothing from a gesture, while drags
     * start on long press.
     */
    override fun isItemViewSwipeEnabled() = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // The idle state arrives on release, when the holder may be null, so the restore work is
        // done in clearView instead.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            if (viewHolder is ItemStateCallback) {
                viewHolder.onItemSelected()
            }
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The value of viewHolder.adapterPosition is used as the index to remove.
        adapter.onItemDismiss(viewHolder.adapterPosition)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // Undoes the fading that onChildDraw applies while swiping.
        viewHolder.itemView.alpha = 1.0f
        if (viewHolder is ItemStateCallback) {
            viewHolder.onItemClear()
        }
    }

    /**
     * Grids drag in all four directions with no swipe. Any other layout manager drags only
     * vertically and carries start and end swipe flags.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) = when(recyclerView.layoutManager) {
        is GridLayoutManager -> makeMovementFlags(
            ItemTouchHelper.UP or
                    ItemTouchHelper.DOWN or
                    ItemTouchHelper.LEFT or
                    ItemTouchHelper.RIGHT,
            0
        )

        else -> makeMovementFlags(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.START or ItemTouchHelper.END
        )

    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha fades with distance: on a 400 px wide item, dX = -100 gives 0.75, and a full
            // width gives 0.
            viewHolder.itemView.alpha = 1.0f - Math.abs(dX) / viewHolder.itemView.width
            viewHolder.itemView.translationX = dX
        } else {
            super.onChildDraw(
                canvas,
                recyclerView,
                viewHolder,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )
        }
    }

    override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Rejects the move when the two view types differ. Nothing changes in that case.
        if (source.itemViewType != target.itemViewType) return false

        performHaptic(source.itemView)

        // The adapter's Boolean is not read; returning true tells ItemTouchHelper the move
        // happened.
        adapter.onItemMove(source.adapterPosition, target.adapterPosition)
        return true
    }
}
