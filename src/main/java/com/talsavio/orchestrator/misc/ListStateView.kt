/*
 * Lets a screen switch between an empty view and a content view. StateHelper picks which show
 * method to call from a numeric state or from an item list. It then reports the outcome through
 * setHasItems, whose default forwards to a helper hook with no body.
 */
package com.talsavio.orchestrator.misc

/**
 * Contract for screens with lists and empty states based on content.
 */
interface ListStateView<E> {

    fun showEmptyState()

    fun showContentState()

    fun setHasItems(hasItems: Boolean) {
        StateHelper.onHasItemsChanged(this, hasItems)
    }

    /**
     * Shared logic for switching between the empty state and the content state.
     */
    object StateHelper {

        fun <E> onHasItemsChanged(view: ListStateView<E>, hasItems: Boolean) {

        }

        /**
         * Only 0 selects the empty state; any other value, negatives included, selects content.
         */
        fun <E> applyState(view: ListStateView<E>, state: Int) {
            if (state == 0) {
                view.showEmptyState()
                view.setHasItems(false)
            } else {
                view.showContentState()
                view.setHasItems(true)
            }

        }

        /**
         * A null list and an empty list take the same empty path.
         */
        fun <E> applyItems(view: ListStateView<E>, items: List<E>?) {
            if (items == null) {
                view.showEmptyState()
                view.setHasItems(false)
            } else {
                if (items.isEmpty()) {
                    view.showEmptyState()
                    view.setHasItems(false)
                } else {
                    view.showContentState()
                    view.setHasItems(true)
                }
            }
        }
    }

}
