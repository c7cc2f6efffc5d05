package com.talsavio.orchestrator.presentation.ui.main.queues.detail

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.QueueStatItem

object QueueStatsProvider {
    /**
     * Returns a new list on each call, always ordered business exceptions, application exceptions,
     * then successful. Counts pass through unchanged, so zero is shown as 0.
     */
    fun createStats(business: Int, app: Int, successful: Int): MutableList<QueueStatItem> {
        return ArrayList<QueueStatItem>().apply {
            // Each entry pairs a title, icon and colour with its count. Changing one resource
            // without the others mismatches the row.
            add(
                QueueStatItem(
                    localizedStringRes = R.string.queues_stats_business_exception_title,
                    drawableRes = R.drawable.queue_item_failed_icon,
                    colorRes = R.color.red,
                    value = business
                )
            )
            add(
                QueueStatItem(
                    localizedStringRes = R.string.queues_stats_exception_title,
                    drawableRes = R.drawable.queue_item_stopped_icon,
                    colorRes = R.color.yellow_dark,
                    value = app
                )
            )
            add(
                QueueStatItem(
                    localizedStringRes = R.string.queues_stats_successful_title,
                    drawableRes = R.drawable.queue_item_success_icon,
                    colorRes = R.color.green,
                    value = successful
                )
            )
        }
    }
}
