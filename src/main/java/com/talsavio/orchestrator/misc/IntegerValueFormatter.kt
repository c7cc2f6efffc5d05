/*
 * Axis formatter that labels only whole-number values.
 */
package com.talsavio.orchestrator.misc

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter

class IntegerValueFormatter : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        val num = value.toInt()
        // A tick that is not a whole number gets an empty label: 2.0 shows as 2, and 2.5 shows
        // nothing.
        return if (num.toFloat() == value) {
            num.toString()
        } else {
            ""
        }
    }
}
