package com.talsavio.orchestrator.presentation.ui.main.schedules.detail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter

/**
 * Decoration to properly space detail items in a RecyclerView
 */
class DetailItemSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // This is RecyclerView.NO_POSITION (-1) for a view that is no longer bound to the adapter,
        // and such a view gets no offset.
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        
        // Get the adapter from the RecyclerView
        val adapter = parent.adapter as? DetailAdapter<*> ?: return
        
        // Get the ScheduleDetailField for this item
        val infoType = adapter.getItemInfoType(position)
        
        // Add bottom margin to View Jobs button and Stop After field
        when (infoType) {
            // Only these two rows get a bottom margin. Every other row leaves outRect as it
            // arrived, and an adapter that is not a DetailAdapter adds no spacing at all.
            ScheduleDetailField.VIEW_JOBS, ScheduleDetailField.STOP_AFTER -> {
                outRect.bottom = view.context.resources.getDimensionPixelSize(R.dimen.content_space_normal)
            }
            else -> {}
        }
    }
}
