/*
 * Adds a single trailing footer or error row to the placeholder adapter, driven by a NetworkState,
 * and keeps the horizontal scroll of all data rows in step. setNetworkState stores the state and
 * sends the narrowest change notification it can. bindItem dispatches on view type 1, 2 or 3.
 * Binding a data row registers its scroll view in scrollViews. The shared listener then records
 * each scroll in scrollX and forwards it to tableRowScrollListener, while scrollRowsTo pushes an
 * offset to every registered view. setData forgets the registered views, because a full refresh
 * rebinds every row.
 */
package com.talsavio.orchestrator.presentation.ui.main.adapters

import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.data.model.NetworkState
import com.talsavio.orchestrator.data.model.Status
import com.talsavio.orchestrator.presentation.ui.main.robots.status.ErrorViewHolder
import com.talsavio.orchestrator.presentation.ui.main.robots.status.FooterViewHolder
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView
import com.talsavio.orchestrator.presentation.ui.views.OnValuesChangedListener

abstract class NetworkStateAdapter<D, V : DataViewHolder<D>>(
    private val onItemBound: ((D) -> Unit)? = null,
    private val onItemBoundWithView: ((D, View) -> Unit)? = null,
    private val onRetry: (() -> Unit)? = null
) : PlaceholderAdapter<D>() {

    private var networkState: NetworkState? = null

    private var initialLoaded = false

    private var errorRowEnabled: Boolean = false

    private var tableRowScrollListener: OnValuesChangedListener? = null

    /**
     * Last known horizontal offset; newly bound rows are moved here just before they draw.
     */
    private var scrollX: Int = 0

    /**
     * A set, so binding the same view again does not add it twice; it is emptied by setData.
     */
    private val scrollViews = HashSet<CustomHorizontalScrollView>(10)
    private val scrollListener = object : CustomHorizontalScrollView.OnScrollViewListener {
        override fun onScrolled(
            view: CustomHorizontalScrollView,
            l: Int,
            t: Int,
            oldl: Int,
            oldt: Int
        ) {
            tableRowScrollListener?.onValuesChanged(l, t)
            scrollX = l
        }
    }

    /**
     * Counts the trailing row when it is visible, e.g. 5 items with a LOADING state give 6.
     */
    override val dataCount: Int
        get() = super.dataCount + (if (isLoadingRowVisible()) 1 else 0)

    // 1 = data row, 2 = footer row, 3 = error row
    override fun getViewType(position: Int): Int {
        // Any position past the data is the single trailing row; it becomes the error row only
        // when the error row was enabled and the status is FAILED.
        return if (position < data.size) {
            1
        } else if (errorRowEnabled && networkState?.status == Status.FAILED) {
            3
        } else {
            2
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        @Suppress("UNCHECKED_CAST")
        when (getItemViewType(position)) {
            // The unchecked cast holds because type 1 holders come from
            // createNetworkStateViewHolder, which returns V.
            1 -> ((holder as DataViewHolder<D>).run {
                bind(data[position], onItemBound, onItemBoundWithView)
                getScrollView()?.let {
                    it.setOnScrollViewListener(scrollListener)
                    scrollViews.add(it)
                    it.syncScrollPosition()
                }
            })
            // The footer gets the state, whether more items exist than placeholders were shown
            // for, and the initialLoaded flag.
            2 -> (holder as FooterViewHolder).bind(
                networkState,
                hasHiddenItems(),
                initialLoaded
            )
            3 -> (holder as ErrorViewHolder).bind(
                networkState,
                onRetry
            )
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> FooterViewHolder.create(parent)
            3 -> ErrorViewHolder.create(parent)
            else -> createNetworkStateViewHolder(parent)
        }
    }

    protected abstract fun createNetworkStateViewHolder(parent: ViewGroup): V

    override fun setData(dataValues: List<D>?) {
        scrollViews.clear()
        super.setData(dataValues)
    }

    fun scrollRowsTo(x: Int, y: Int) {
        scrollX = x
        scrollViews.forEach {
            it.scrollTo(x, y)
        }
    }

    fun setNetworkState(networkState: NetworkState?, errorRowEnabled: Boolean = false) {
        this.errorRowEnabled = errorRowEnabled
        // Visibility of the loading row is read before and after the swap, so the matching insert,
        // remove or change can be notified.
        val previousState = this.networkState
        val hadLoadingRow = isLoadingRowVisible()
        this.networkState = networkState
        val hasLoadingRow = this.isLoadingRowVisible()

        // A failure while placeholders show drops placeholder mode and redraws everything, since
        // the row count jumps from visibleCount to dataCount.
        if (this.isPlaceholdersShown && networkState?.status == Status.FAILED) {
            this.place(false)
            this.notifyDataSetChanged()
        } else if (!this.isPlaceholdersShown) {
            if (hadLoadingRow != hasLoadingRow) {
                if (hadLoadingRow) {
                    // itemCount already excludes the removed row, so it equals that row's old
                    // index, e.g. count falls from 6 to 5 and position 5 is removed.
                    notifyItemRemoved(itemCount)
                } else {
                    // After insertion the new row is the last one, e.g. count rises to 6 and
                    // position 5 is inserted.
                    notifyItemInserted(itemCount - 1)
                }
            } else if (hasLoadingRow && previousState != networkState) {
                // The row stays but its state differs by equals, so only the last row is rebound.
                notifyItemChanged(itemCount - 1)
            }
        }
    }

    private fun hasHiddenItems(): Boolean = data.size > visibleCount

    /**
     * The trailing row shows once initialLoaded is set, or whenever the state is non-null and not
     * LOADED.
     */
    private fun isLoadingRowVisible() = initialLoaded || !(networkState == null || networkState == NetworkState.LOADED)

    fun setTableRowScrollListener(tableRowScrollListener: OnValuesChangedListener) {
        this.tableRowScrollListener = tableRowScrollListener
    }

    // Applies the shared horizontal scroll offset once the row is about to be drawn
    private fun CustomHorizontalScrollView?.syncScrollPosition() {
        val scrollView = this ?: return
        scrollView.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself at once, so the offset is applied on a single
                // pre-draw only; returning true lets that frame draw.
                scrollView.viewTreeObserver?.removeOnPreDrawListener(this)
                scrollView.scrollTo(scrollX, 0)
                return true
            }
        })
    }

    /**
     * No notification is sent, so the new flag only shows in counts and footers on later
     * refreshes.
     */
    fun setInitialLoaded(initialLoaded: Boolean) {
        this.initialLoaded = initialLoaded
    }
}
