/*
 * Reserves the first row of a network-state list for a view that subclasses create and bind
 * through createPlaceholder and bindPlaceholder, using view type 4. Every other position and view
 * type is passed on unchanged to NetworkStateAdapter.
 */
package com.talsavio.orchestrator.presentation.ui.main.adapters

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ClickableAdapter<D, V : DataViewHolder<D>>(
    onItemBound: ((D) -> Unit)? = null,
    onItemBoundWithView: ((D, View) -> Unit)? = null,
    onRetry: (() -> Unit)? = null
) : NetworkStateAdapter<D, V>(onItemBound, onItemBoundWithView, onRetry) {

    // The first position is a dedicated row with view type 4
    override fun getViewType(position: Int): Int {
        return if (position == 0) 4 else super.getViewType(position)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the adapter-facing type, so this choice matches the type RecyclerView used when it
        // created the holder.
        if (getItemViewType(position) != 4) {
            super.bindItem(holder, position)
        } else {
            bindPlaceholder(holder)
        }
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            4 -> createPlaceholder(parent)
            else -> super.createItemViewHolder(parent, viewType)
        }
    }

    abstract fun bindPlaceholder(holder: RecyclerView.ViewHolder)

    abstract fun createPlaceholder(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * Marking row 0 full-span stops getItemViewType from turning it into a -1 placeholder, so the
     * type-4 row stays visible while placeholders load.
     */
    override fun isFullSpan(position: Int): Boolean = position == 0
}
