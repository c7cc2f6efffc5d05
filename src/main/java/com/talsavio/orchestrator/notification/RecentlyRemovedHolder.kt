package com.talsavio.orchestrator.notification

/**
 * Holds at most one recently removed item so it can be restored.
 */
class RecentlyRemovedHolder<D> {
    /** Drops the held item. */
    fun clear() {
        removed = null
    }

    /** Stores the removed item and its index, replacing any held one. */
    fun setRemoved(data: D, index: Int) {
        // A second removal before a restore overwrites the first, losing its item and index.
        removed = RecentlyRemovedItem(data = data, index = index)
    }

    /** The held item and its index, or null if none is held. */
    var removed: RecentlyRemovedItem<D>? = null
        private set
}
