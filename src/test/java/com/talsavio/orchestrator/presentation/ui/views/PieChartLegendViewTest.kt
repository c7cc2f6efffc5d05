/*
 * Checks PieChartLegendView's tap selection. Two legend items give two StatRowView children, and
 * the listener records every select and deselect call as text. Three taps are made: on row 0, on
 * row 1, then on row 1 again.
 */
package com.talsavio.orchestrator.presentation.ui.views

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.talsavio.orchestrator.data.model.dashboard.LegendRowItem
import com.talsavio.orchestrator.presentation.ui.main.dashboard.DashboardClickEvent
import com.talsavio.orchestrator.presentation.ui.main.dashboard.chart.PieChartThemeColor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A dashboard legend row is selected by one tap and deselected by the next; a tap elsewhere moves the selection. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PieChartLegendViewTest {
    @Test
    fun tapsSelectMoveAndDeselect() {
        val events = mutableListOf<String>()
        val legend = PieChartLegendView(ApplicationProvider.getApplicationContext())
        legend.setLegendItems(
            listOf(
                LegendRowItem("Running", 3, 75f, DashboardClickEvent.RUNNING_JOBS),
                LegendRowItem("Pending", 1, 25f, DashboardClickEvent.PENDING_JOBS)
            ),
            PieChartThemeColor.CURRENT_JOBS,
            object : PieChartLegendView.LegendTouchListener {
                override fun onRowSelected(position: Int) { events += "selected $position" }
                override fun onRowDeselected(position: Int) { events += "deselected $position" }
            }
        )
        // Every child is taken to be a StatRowView, one per item in order. The cast fails
        // otherwise.
        val rows = (0 until legend.childCount).map { legend.getChildAt(it) as StatRowView }
        rows[0].performClick()
        // Moving the selection to row 1 reports only "selected 1". The expected list has no
        // "deselected 0".
        rows[1].performClick()
        // A second tap on the selected row reports "deselected 1".
        rows[1].performClick()
        assertEquals(listOf("selected 0", "selected 1", "deselected 1"), events)
        // Both rows end inactive: row 0 lost its selection when row 1 was tapped, and row 1 lost
        // it on its second tap.
        assertEquals(listOf(false, false), rows.map { it.isActive() })
    }
}
