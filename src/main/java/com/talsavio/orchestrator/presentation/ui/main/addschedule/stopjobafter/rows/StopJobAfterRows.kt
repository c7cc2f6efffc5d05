/*
 * Turns a StopJobAfter draft into the rows AppShortcut shows, in ScheduleStep order. Example: with
 * isEnabled false there is one row, the unchecked switch; with isEnabled true and a Kill type
 * there are four rows, with the kill switch checked.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.rows

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.localizedString
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfter
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.StopJobAfterType
import com.talsavio.orchestrator.presentation.ui.main.addschedule.stopjobafter.options.ScheduleStep

/**
 * Builds the rows for a draft: the switch always, and the stop kind, days and hours/minutes only
 * while the switch is on.
 */
class StopJobAfterRows(private val stopJobAfter: StopJobAfter) {

    fun rows(): List<StopJobAfterRow> {
        val rows = arrayListOf(StopJobAfterRow(ScheduleStep.STOP_JOB_TOGGLE, localizedString(R.string.stop_job_after), isChecked = stopJobAfter.isEnabled))
        if (stopJobAfter.isEnabled) {
            rows.add(StopJobAfterRow(ScheduleStep.STOP_KILL, localizedString(R.string.kill_job), isChecked = stopJobAfter.stopJobAfterType is StopJobAfterType.Kill))
            // The day and time rows share one label and differ only in the text the draft supplies
            // for each.
            rows.add(StopJobAfterRow(ScheduleStep.DAY, localizedString(R.string.add_schedule_stop_job_after_overline), stopJobAfter.daysLabelText))
            rows.add(StopJobAfterRow(ScheduleStep.TIME, localizedString(R.string.add_schedule_stop_job_after_overline), stopJobAfter.hoursMinutesLabelText))
        }
        return rows
    }
}
