/*
 * Time windows for queue transaction views, reported under "Transaction Period".
 */
package com.talsavio.analytics.queue2

enum class QueueTransactionsPeriodType(val label: String) {
    LAST_HOUR("Last hour"),
    LAST_DAY("Last day"),
    LAST_WEEK("Last week"),
    LAST_THIRTY_DAYS("Last 30 days");
}
