/*
 * Clears the placeholder text a chart shows without data.
 */
package com.talsavio.orchestrator.misc.extensions

import com.github.mikephil.charting.charts.LineChart

internal fun LineChart.clearDefaultChartNoDataText() {
    setNoDataText("")
    invalidate()
}
