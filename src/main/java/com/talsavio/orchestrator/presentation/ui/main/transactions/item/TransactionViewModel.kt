package com.talsavio.orchestrator.presentation.ui.main.transactions.item

/**
 * Transaction info shown in a transaction list item.
 */
data class TransactionViewModel(
    val id: Int,
    val status: TransactionStatus,
    val priority: Priority,
    val deadlineTimestamp: String?,
    val startsAfterTimePassed: String,
    val startedTimePassed: String,
    val endedTimePassed: String,
    val robotName: String,
    val referenceNumber: String,
    val revision: Revision,
    val reviewerName: String,
    val exception: ExceptionType,
    val key: String,
    var isExpanded: Boolean = false
)
