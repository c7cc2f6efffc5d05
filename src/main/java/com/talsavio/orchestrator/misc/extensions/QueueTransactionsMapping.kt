/*
 * Maps the app's time interval choice to the analytics period type for queue transaction
 * reporting, and the exhaustive when means a new TimeInterval value needs a mapping here.
 */
package com.talsavio.orchestrator.misc.extensions

import com.talsavio.analytics.queue2.QueueTransactionsPeriodType
import com.talsavio.orchestrator.misc.TimeInterval

/**
 * Extension function to map [TimeInterval] to [QueueTransactionsPeriodType].
 */
fun TimeInterval.toQueueTransactionsPeriodType() =
    when (this) {
        TimeInterval.LAST_HOUR -> QueueTransactionsPeriodType.LAST_HOUR
        TimeInterval.LAST_DAY -> QueueTransactionsPeriodType.LAST_DAY
        TimeInterval.LAST_WEEK -> QueueTransactionsPeriodType.LAST_WEEK
        TimeInterval.LAST_THIRTY_DAYS -> QueueTransactionsPeriodType.LAST_THIRTY_DAYS
    }
