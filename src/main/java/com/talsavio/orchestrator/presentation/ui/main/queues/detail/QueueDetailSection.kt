/*
 * Section keys that tag each DetailItem in the queue detail list and come back with the item when
 * it is clicked.
 */
package com.talsavio.orchestrator.presentation.ui.main.queues.detail

enum class QueueDetailSection { QUEUE_TIME_DESCRIPTION, QUEUE_PROCESS_INFO, QUEUE_TRANSACTIONS_STATS, TRANSACTIONS_CHART, VIEW_TRANSACTIONS }
