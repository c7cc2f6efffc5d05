/*
 * Adds bottom spacing under chosen queue detail rows by asking the DetailAdapter for each child's
 * section type. The view-transactions footer gets the footer gap, and the stats and chart rows get
 * queues_bottom_space. All other rows, and types that are not QueueDetailSection, get no offset.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter

class QueueDetailSpacingDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // Views being removed or animating out report NO_POSITION, and returning here keeps -1
        // from reaching the adapter.
        if (position == RecyclerView.NO_POSITION) return
        // The type is null when the adapter is not a DetailAdapter, so the check below fails and
        // no offset is set.
        val type = (parent.adapter as? DetailAdapter<*>)?.getItemInfoType(position)

        if (type is QueueDetailSection) {
            when (type) {
                QueueDetailSection.VIEW_TRANSACTIONS -> {
                    outRect.bottom =
                        view.context.resources.getDimensionPixelSize(R.dimen.detail_footer_bottom_gap)
                }

                QueueDetailSection.QUEUE_TRANSACTIONS_STATS,
                QueueDetailSection.TRANSACTIONS_CHART -> {
                    outRect.bottom =
                        view.context.resources.getDimensionPixelSize(R.dimen.queues_bottom_space)
                }

                else -> {}
            }
        }
    }
}
