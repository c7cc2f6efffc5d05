/*
 * Replaces its children with one ExpandableRowView per entry, each full width with spacing below
 * it.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talsavio.orchestrator.R

class ViewHolderRowsContainerLayout(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    /**
     * Returns new params on each call so every row has its own instance; the margin is below the
     * row only.
     */
    private fun createRowLayoutParams(): LayoutParams {
        val rowCard = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        rowCard.setMargins(0, 0, 0, resources.getDimensionPixelSize(R.dimen.global_vertical_margin_normal))
        return rowCard
    }

    fun setRowEntries(entryExpandables: List<ExpandableViewHolderRowEntry>) {
        removeAllViews()
        entryExpandables.forEach {
            addView(ExpandableRowView(context, it), createRowLayoutParams())
        }
        invalidate()
    }
}
