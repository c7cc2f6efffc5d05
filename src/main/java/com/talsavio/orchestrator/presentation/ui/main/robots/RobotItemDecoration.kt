/*
 * Adds large bottom padding under the view-logs and description rows of a robot details list, and
 * gives every other row no offset.
 */
package com.talsavio.orchestrator.presentation.ui.main.robots

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.main.detail.DetailAdapter

class RobotItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val viewPosition = parent.getChildAdapterPosition(view)

        val adapter = parent.adapter
        // getChildAdapterPosition returns NO_POSITION for views not bound to an adapter item.
        // Those views, other adapters and other info types are skipped, so they keep the zeroed
        // rect that RecyclerView passes in.
        if (adapter is DetailAdapter<*> && viewPosition != RecyclerView.NO_POSITION) {
            val infoType = adapter.getItemInfoType(viewPosition)
            if (infoType is RobotInfoType) {
                when (infoType) {
                    RobotInfoType.VIEW_LOGS, RobotInfoType.ROBOT_DESCRIPTION -> {
                        outRect.bottom = view.context.resources.getDimensionPixelSize(R.dimen.padding_large)
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
