/*
 * Produces the three stat tiles for a queue in a fixed order: business exceptions in red with the
 * failed icon, then application exceptions in dark yellow with the stopped icon, then successful
 * transactions in green with the success icon.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.QueueStatItem

object QueueStatsProvider {
    /**
     * A new mutable list is built on each call, and the counts pass through unchanged, including
     * zero or negative values.
     */
    fun createStats(business: Int, app: Int, successful: Int): MutableList<QueueStatItem> {
        return ArrayList<QueueStatItem>().apply {
            add(
                QueueStatItem(
                    stringResource = R.string.queues_stats_business_exception_title,
                    imageResource = R.drawable.queue_item_failed_icon,
                    colorResource = R.color.red,
                    numberValue = business
                )
            )
            add(
                QueueStatItem(
                    stringResource = R.string.queues_stats_exception_title,
                    imageResource = R.drawable.queue_item_stopped_icon,
                    colorResource = R.color.yellow_dark,
                    numberValue = app
                )
            )
            add(
                QueueStatItem(
                    stringResource = R.string.queues_stats_successful_title,
                    imageResource = R.drawable.queue_item_success_icon,
                    colorResource = R.color.green,
                    numberValue = successful
                )
            )
        }
    }
}
