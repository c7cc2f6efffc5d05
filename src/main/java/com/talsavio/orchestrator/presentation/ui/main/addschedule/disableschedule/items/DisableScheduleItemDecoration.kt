/*
 * Adds spacing around rows of DisableScheduleAdapter according to each row's ItemType, using pixel
 * sizes that ItemSpacing reads once from resources.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.disableschedule.items

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class DisableScheduleItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val spacing = ItemSpacing(context)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // NO_POSITION is returned for views with no current adapter position, such as views being
        // removed; those views and other adapters get no offsets.
        val position = parent.getChildAdapterPosition(view)
        val adapter = parent.adapter

        if (adapter is DisableScheduleAdapter && position != RecyclerView.NO_POSITION) {
            val itemType = adapter.getItemType(position)
            // Example: the toggle row gets space above and below, the date and time rows only
            // below, and the error text none.
            when (itemType) {
                ItemType.DISABLE_SCHEDULE_TOGGLE -> {
                    outRect.top = spacing.toggleTop
                    outRect.bottom = spacing.toggleBottom
                }
                ItemType.DATE_SELECT -> outRect.bottom = spacing.dateBottom
                ItemType.TIME_SELECT -> outRect.bottom = spacing.timeBottom
                else -> {
                }
            }
        }
    }
}
