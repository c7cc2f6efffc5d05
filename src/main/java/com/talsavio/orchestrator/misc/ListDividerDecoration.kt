/*
 * Draws one shared divider drawable under attached list rows, spanning the list width inside its
 * horizontal padding and starting just below each row's bottom margin.
 */
package com.talsavio.orchestrator.misc

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 *
 * A divider that draws below every item except the last one.
 *
 */
class ListDividerDecoration(private val divider: Drawable) : RecyclerView.ItemDecoration() {

    private fun setDividerBounds(view: View, left: Int, right: Int) {
        val layoutParams =
            view.layoutParams as RecyclerView.LayoutParams
        // For example, a row ending at 200 with a 4 px bottom margin and a 2 px divider gets
        // bounds from 204 to 206.
        val top = view.bottom + layoutParams.bottomMargin
        val bottom = top + divider.intrinsicHeight
        divider.setBounds(left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingLeft
        val right: Int = parent.width - parent.paddingRight
        val childCount = parent.childCount
        // The range stops one short of the child count, so the last attached child gets no
        // divider, and zero or one child draws nothing.
        for (i in 0 until childCount - 1) {
            val child = parent.getChildAt(i)
            setDividerBounds(child, left, right)
            divider.draw(canvas)
        }
    }
}
