package com.talsavio.orchestrator.common

/** Enum specifying loading type. */
enum class LoadType {
    /**
     * Load initial paged data.
     */
    LOAD_INITIAL_TYPE,

    /*
     * Load data for a paged list.
     */
    LOAD_MORE_TYPE,

    /*
     * Fetch the queue definitions.
     */
    FETCH_QUEUE_DEFINITIONS
}
