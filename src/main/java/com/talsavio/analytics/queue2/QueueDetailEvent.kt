/*
 * Builds the "Queue Detail" event with a single "Transaction Period" property; for example,
 * LAST_THIRTY_DAYS is sent as "Last 30 days".
 */
package com.talsavio.analytics.queue2

import com.talsavio.analytics.AnalyticsEvent

class QueueDetailEvent(
    periodType: QueueTransactionsPeriodType
) : AnalyticsEvent("Queue Detail", buildProperties(periodType)) {

    companion object QueueDetailEventMapper {

        private fun buildProperties(periodType: QueueTransactionsPeriodType): HashMap<String, String> {
            val properties = HashMap<String, String>()
            properties["Transaction Period"] = periodType.label
            return properties
        }
    }


}
