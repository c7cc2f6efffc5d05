/*
 * Sets item offsets for a RecyclerView, spacing placeholder rows on all sides and other items on
 * the left, right and bottom.
 */
package com.talsavio.orchestrator.misc

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderViewHolder

class SpacingItemDecoration(private val spacing: Int)
    : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val holder = parent.getChildViewHolder(view)
        // Despite its name, viewType holds the layout position, so 0 means the first row.
        val viewType = holder.layoutPosition

        if (holder is PlaceholderViewHolder) {
            applyFirstItemSpacing(outRect, viewType)
        } else {
            applyGridSpacing(outRect, viewType)
        }
    }

    private fun applyFirstItemSpacing(outRect: Rect, viewType: Int) {
        with(outRect) {
            top = if (viewType == 0) spacing else 0
            bottom = spacing
            left = spacing
            right = spacing
        }
    }

    private fun applyGridSpacing(outRect: Rect, viewType: Int) {
        with(outRect) {
            // The item at position 0 gets no bottom gap and every other item gets spacing; top is
            // never set here.
            bottom = if (viewType == 0) 0 else spacing
            right = spacing
            left = spacing
        }
    }
}
