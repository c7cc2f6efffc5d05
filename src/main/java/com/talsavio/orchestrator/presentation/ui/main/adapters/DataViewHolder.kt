/*
 * Base for data rows: bind fills the row from one item and passes on the adapter's optional
 * callbacks. Rows with a horizontal scroll area return it from getScrollView so the adapter can
 * hold every row at one offset.
 */
package com.talsavio.orchestrator.presentation.ui.main.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.talsavio.orchestrator.presentation.ui.views.CustomHorizontalScrollView

abstract class DataViewHolder<D>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    open fun getScrollView(): CustomHorizontalScrollView? = null

    abstract fun bind(
        item: D,
        onItemBound: ((D) -> Unit)? = null,
        onItemBoundWithView: ((D, View) -> Unit)? = null
    )
}
