package com.talsavio.orchestrator.notification

/**
 * An item removed from a list, together with the index it had there.
 */
data class RecentlyRemovedItem<D>(
    val data: D,
    val index: Int
)
