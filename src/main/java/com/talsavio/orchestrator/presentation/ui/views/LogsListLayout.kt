/*
 * Stacks one LogRowView per log item vertically, full width and wrapping its height; the rows are
 * built only once, in init.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talsavio.orchestrator.data.model.LogsRowItem

@SuppressLint("ViewConstructor")
class LogsListLayout(
        context: Context,
        logRowItemList: List<LogsRowItem>
) : LinearLayout(context) {

    init {
        invalidate()
        orientation = VERTICAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Rows follow list order; an empty list leaves the layout empty.
        logRowItemList.forEach { addView(LogRowView(context).also { item -> item.setLogItem(it) }) }
    }
}
