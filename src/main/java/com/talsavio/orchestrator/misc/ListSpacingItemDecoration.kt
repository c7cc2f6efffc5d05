/*
 * Pads every list row by a fixed spacing on left, right and bottom, and adds top spacing only to
 * the row at position 0.
 */
package com.talsavio.orchestrator.misc

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ListSpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    private fun applySpacing(outRect: Rect, position: Int) {
        outRect.left = spacing
        outRect.right = spacing
        // Later rows get no top offset, so rows are one spacing apart; with spacing 8, row 0 gets
        // 8 above and 8 below, and row 1 starts 8 below it.
        outRect.top = if (position == 0) spacing else 0
        outRect.bottom = spacing
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view)
        val itemPosition = holder.layoutPosition
        applySpacing(outRect, itemPosition)
    }

}
