/*
 * Shows a vertical list of legend rows, one StatRowView per LegendRowItem, colored from a palette
 * chosen by the chart theme. setLegendItems rebuilds the rows and stores the listener. Clicking a
 * row toggles a single selection and reports it, while selectRowWithoutCallback and clearSelection
 * change the selection silently. At most one row is active at a time, tracked in selectedRow.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.dashboard.LegendRowItem
import com.talsavio.orchestrator.misc.getAlertPalette
import com.talsavio.orchestrator.misc.getDefaultPalette
import com.talsavio.orchestrator.misc.getSummaryPalette
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.PieChartThemeColor

class PieChartLegendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Rows are kept in the order added; an index here equals the position passed to the listener.
     */
    private val statViewRows: ArrayList<StatRowView>
    private var selectedRow: StatRowView? = null
    private var legendTouchListener: LegendTouchListener? = null

    init {
        orientation = LinearLayout.VERTICAL

        val rowCardLayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // The dimension is converted to pixels, truncated to an int, and used for the left and
        // right margins only.
        val margins = context.resources.getDimension(R.dimen.global_vertical_margin_big).toInt()
        rowCardLayoutParams.setMargins(margins, 0, margins, 0) // LEFT, TOP, RIGHT, BOTTOM
        layoutParams = rowCardLayoutParams
        statViewRows = ArrayList()
    }

    /**
     * The when is exhaustive over the themes, so a new theme value will not compile until it is
     * mapped.
     */
    private fun getThemeColors(colorTheme: PieChartThemeColor): Array<StatRowView.StatColor> {
        return when (colorTheme) {
            PieChartThemeColor.JOBS -> getAlertPalette()
            PieChartThemeColor.CURRENT_JOBS -> getDefaultPalette()
            PieChartThemeColor.ROBOTS -> getSummaryPalette()
        }
    }

    /**
     * With force true the listener is never called; only the row states change. Clicking a
     * different row resets the previous one before activating the new one; clicking the active
     * row deselects it.
     */
    private fun onRowClicked(position: Int, force: Boolean) {
        // The position must lie within the current rows, or the list lookup throws.
        val rowToSelect = statViewRows[position]
        // selectedRow is kept after a deselect. For example, click row 2 and it is selected; click
        // it again and it is deselected but still selectedRow; click it a third time and, since it
        // is not active, it falls through and is selected anew.
        if (selectedRow == rowToSelect && rowToSelect.isActive()) {
            rowToSelect.reset()
            if (!force) {
                legendTouchListener?.onRowDeselected(position)
            }
            return
        }
        selectedRow?.reset()
        selectedRow = rowToSelect
        rowToSelect.activate()
        if (!force) {
            legendTouchListener?.onRowSelected(position)
        }
    }

    /**
     * Does not notify the listener.
     */
    fun clearSelection() {
        selectedRow?.reset()
        selectedRow = null
    }

    fun selectRowWithoutCallback(position: Int) {
        onRowClicked(position, true)
    }

    fun setLegendItems(
        legendRowItemList: List<LegendRowItem>,
        pieChartThemeColor: PieChartThemeColor,
        legendTouchListener: LegendTouchListener
    ) {
        removeAllViews()
        statViewRows.clear()
        this.legendTouchListener = legendTouchListener
        // The palette is indexed by row, so it needs at least as many colors as there are items.
        val colors = getThemeColors(pieChartThemeColor)
        val rowCount = legendRowItemList.size
        for (i in 0 until rowCount) {
            val statRowView = StatRowView(context)
            val item = legendRowItemList[i]
            statRowView.setPercentage(item.percentage)
            statRowView.setTotal(item.total)
            statRowView.setViewColors(colors[i])
            // A null label shows as empty text.
            statRowView.setLabel(item.label ?: "")

            val position = i
            statRowView.setOnClickListener { onRowClicked(position, false) }
            statViewRows.add(statRowView)
            addView(statRowView)
        }
    }

    interface LegendTouchListener {
        fun onRowSelected(position: Int)
        fun onRowDeselected(position: Int)
    }
}
