/*
 * Abstract RecyclerView scroll listener that calls onLoadMore once the last adapter item is on
 * screen and no load is running; subclasses supply isLoading and onLoadMore.
 */
package com.talsavio.orchestrator.misc.scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Scroll listener that calls [onLoadMore] to request more data on scroll to the bottom of a [RecyclerView].
 */
abstract class RecyclerEndlessScrollListener(
        private var layoutManager: LinearLayoutManager
): RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        // Example: 5 visible children starting at position 15 of 20 items gives 20 and fires.
        // Requiring a position above 0 skips lists that fit on one screen and the -1 of an empty
        // list.
        if (!isLoading && visibleItemCount + firstVisibleItemPosition == totalItemCount && firstVisibleItemPosition > 0) {
            onLoadMore()
        }
    }

    abstract val isLoading: Boolean

    protected abstract fun onLoadMore()
}
