/*
 * Labels an axis value with the list item at its truncated integer index; the index must lie
 * within the list, or the access throws.
 */
package com.talsavio.orchestrator.misc

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class ListValueFormatter(private val list: List<String>) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        return list[value.toInt()]
    }

}
