/*
 * Adds the same fixed gap below every RecyclerView item by setting only the bottom offset to the
 * spacing given at construction.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BottomSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        outRect.bottom = spacing
    }
}
