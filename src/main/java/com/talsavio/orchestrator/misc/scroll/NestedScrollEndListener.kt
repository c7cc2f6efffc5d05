package com.talsavio.orchestrator.misc.scroll

import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * A listener used to detect whether the particular [NestedScrollView] is at the bottom and whether it's worth it to load more data.
 */
abstract class NestedScrollEndListener : NestedScrollView.OnScrollChangeListener {

    override fun onScrollChange(scrollView: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val view = getLastChild(scrollView)

        // Only downward scrolls trigger. Example: content 2000 px, viewport 800 px, so the bottom
        // is reached at scrollY >= 1200.
        if (view != null
            && !isLoading
            && isAtBottom(view, scrollView, scrollY)
            && scrollY > oldScrollY) {
            onLoadMore()
        }
    }

    private fun isAtBottom(view: View, v: NestedScrollView, scrollY: Int) = scrollY >= view.measuredHeight - v.measuredHeight

    /**
     * With no children the index is -1 and the result is null, so nothing loads.
     */
    private fun getLastChild(v: NestedScrollView) = v.getChildAt(v.childCount - 1)

    abstract val isLoading: Boolean

    protected abstract fun onLoadMore()
}
