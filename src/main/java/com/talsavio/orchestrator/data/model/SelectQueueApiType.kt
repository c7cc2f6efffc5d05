/*
 * Enumerates three constants that label kinds of queue selection requests; no behavior is attached
 * to them.
 */
package com.talsavio.orchestrator.data.model

enum class SelectQueueApiType {
    LOAD_INITIAL_TYPE,
    LOAD_MORE_TYPE,
    FETCH_QUEUES_PROCESS
}
