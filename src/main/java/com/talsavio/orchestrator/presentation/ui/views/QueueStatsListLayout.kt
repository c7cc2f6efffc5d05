/*
 * Builds a vertical list with one QueueStatRowView per item, all created once in init. Row taps
 * are forwarded to the listener with that row's index.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talsavio.orchestrator.data.model.QueueStatItem

@SuppressLint("ViewConstructor")
class QueueStatsListLayout(
        context: Context,
        queueStatItemList: List<QueueStatItem>,
        onQueueStatItemClickListener: OnQueueStatItemClickListener
) : LinearLayout(context) {

    init {
        invalidate()
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        queueStatItemList.forEachIndexed { index, element ->
            val isLast = index == queueStatItemList.size - 1
            addView(QueueStatRowView(context).also { rowView ->
                rowView.bind(element, !isLast)
                rowView.setOnClickListener { onQueueStatItemClickListener.onItemClick(index) }
            })
        }
    }
}
