/*
 * On a global layout, measures how many rows of a given dimension fit in a RecyclerView and passes
 * that count to a PlaceholderAdapter. The view and the adapter are held only through weak
 * references, so the listener does not keep them alive while registered. Once the RecyclerView has
 * been collected, the callback does nothing.
 */
package com.talsavio.orchestrator.misc.extensions

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.main.adapters.PlaceholderAdapter
import java.lang.ref.WeakReference

internal class PagingLayoutListener(
    recyclerView: RecyclerView,
    private val itemHeightResId: Int,
    pagingAdapter: PlaceholderAdapter<*>
) : ViewTreeObserver.OnGlobalLayoutListener {
    private val recyclerViewRef = WeakReference(recyclerView)
    private val pagingAdapterRef = WeakReference(pagingAdapter)
    private fun countVisibleItems(view: RecyclerView): Int {
        val measuredHeight = view.measuredHeight
        val cardHeight = view.resources?.getDimension(itemHeightResId) ?: 0F
        // The division truncates, so a 1000 px list with 300 px rows gives 3. A missing Resources
        // gives a row height of 0F, and the float division then yields Infinity or NaN before
        // toInt.
        return (measuredHeight / cardHeight).toInt()
    }

    override fun onGlobalLayout() {
        recyclerViewRef.get()?.run {
            countVisibleItems(this).let { visibleCount ->
                pagingAdapterRef.get()?.visibleCount = visibleCount
            }
            val viewTreeObserver = viewTreeObserver
            if (viewTreeObserver != null) {
                // this@PagingLayoutListener is needed because inside run, this is the
                // RecyclerView. Removing the listener after the first count makes the measurement
                // a one-time step.
                viewTreeObserver.removeGlobalLayoutListenerIfAlive(this@PagingLayoutListener)
            }
        }
    }
}

/**
 * Lets [pagingAdapter] learn, after the list's first layout, how many rows of [itemHeightResId]
 * fit on screen.
 */
internal fun androidx.fragment.app.Fragment.addPagingLayoutListener(
    recyclerView: RecyclerView,
    itemHeightResId: Int,
    pagingAdapter: PlaceholderAdapter<*>
) {
    recyclerView.viewTreeObserver.addOnGlobalLayoutListener(PagingLayoutListener(recyclerView, itemHeightResId, pagingAdapter))
}
