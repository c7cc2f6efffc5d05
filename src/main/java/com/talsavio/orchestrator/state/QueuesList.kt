/*
 * Wraps a mutable list of QueueValue, empty by default, used as the snapshot type of the queue
 * streams.
 */
package com.talsavio.orchestrator.state

import com.talsavio.orchestrator.data.model.QueueValue

data class QueuesList(
    val values: MutableList<QueueValue> = mutableListOf()
)
