/*
 * Gives the five dashboard sections fixed integer values from 0 to 4.
 */
package com.talsavio.orchestrator.presentation.ui.main.dashboard.chart

enum class DashboardSection constructor(val value: Int) {
    ALERTS(0),
    CURRENT_JOBS(1),
    ROBOTS(2),
    JOBS(3),
    TRANSACTIONS(4)
}
