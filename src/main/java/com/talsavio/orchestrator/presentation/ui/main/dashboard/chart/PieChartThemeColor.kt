/*
 * Names the three color themes a dashboard pie chart can use for its slices and legend.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard.chart

enum class PieChartThemeColor {
    CURRENT_JOBS,
    ROBOTS,
    JOBS
}
