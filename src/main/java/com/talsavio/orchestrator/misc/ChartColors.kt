/*
 * Shared color choices for charts: three functions set a pie data set's slice colors from color
 * resources, and three return arrays of StatRowView.StatColor palettes.
 */
package com.talsavio.orchestrator.misc

import android.content.Context
import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.presentation.ui.views.StatRowView
import com.github.mikephil.charting.data.PieDataSet

/**
 * Colors are applied to the data set's entries by position, so entry order decides which slice
 * gets which color; this set has six colors.
 */
fun PieDataSet.configureCurrentJobChartColorSet(context: Context) {
    setColors(
        context.getColorResource(R.color.robotblue),
        context.getColorResource(R.color.robotgreen),
        context.getColorResource(R.color.gray11),
        context.getColorResource(R.color.robotyellow),
        context.getColorResource(R.color.orange),
        context.getColorResource(R.color.gray20)
    )
}

fun PieDataSet.configureJobChartColorSet(context: Context) {
    setColors(
        context.getColorResource(R.color.robotblue),
        context.getColorResource(R.color.orange),
        context.getColorResource(R.color.robotgreen)
    )
}

fun PieDataSet.configureRobotChartColorSet(context: Context) {
    setColors(
        context.getColorResource(R.color.robotblue),
        context.getColorResource(R.color.robotgreen),
        context.getColorResource(R.color.gray11),
        context.getColorResource(R.color.orange)
    )
}

/**
 * Each palette call builds a new array, so a caller may change it without affecting later calls.
 */
fun getDefaultPalette() = arrayOf(
    StatRowView.StatColor.GREEN,
    StatRowView.StatColor.ORANGE,
    StatRowView.StatColor.SILVER,
    StatRowView.StatColor.BLUE,
    StatRowView.StatColor.RED,
    StatRowView.StatColor.DARK_RED
)

fun getAlertPalette() = arrayOf(
    StatRowView.StatColor.GREEN,
    StatRowView.StatColor.RED,
    StatRowView.StatColor.ORANGE
)

fun getSummaryPalette() = arrayOf(
        StatRowView.StatColor.GREEN,
        StatRowView.StatColor.ORANGE,
        StatRowView.StatColor.SILVER,
        StatRowView.StatColor.RED
)
