/*
 * Turns a ScheduleJobTrigger into a one-line localized summary by dispatching on its frequency to
 * a per-frequency formatter. Daily, weekly and monthly texts render the time as zero-padded HH:mm
 * from the daily fields. Weekly and monthly also add a comma-joined list of day names built
 * through dayLabel. An advanced cron trigger is shown as its raw expression.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.misc.DayOfWeek
import com.talsavio.orchestrator.misc.ScheduleFrequency
import com.talsavio.orchestrator.misc.localizedString

object TriggerSummaryFormatter {

    fun describe(scheduleJobTrigger: ScheduleJobTrigger): String {
        // The when has no else branch, so a new ScheduleFrequency value fails compilation here
        // until it is handled; a null cron expression yields an empty string.
        return when (scheduleJobTrigger.triggerType) {
            ScheduleFrequency.MINUTELY -> formatMinutelyText(scheduleJobTrigger)
            ScheduleFrequency.HOURLY -> formatHourlyText(scheduleJobTrigger)
            ScheduleFrequency.DAILY -> formatDailyText(scheduleJobTrigger)
            ScheduleFrequency.WEEKLY -> formatWeeklyText(scheduleJobTrigger)
            ScheduleFrequency.MONTHLY -> formatMonthlyText(scheduleJobTrigger)
            ScheduleFrequency.ADVANCE_CRON_EXPRESSION ->
                scheduleJobTrigger.advanceCronExpression ?: ""
        }
    }

    private fun formatMinutelyText(trigger: ScheduleJobTrigger): String =
        localizedString(R.string.every_n_minutes, trigger.numberOfMinutes)

    private fun formatHourlyText(trigger: ScheduleJobTrigger): String =
        localizedString(R.string.every_hh_mm_h, trigger.hourly.hours, trigger.hourly.minutes)

    private fun formatDailyText(trigger: ScheduleJobTrigger): String =
        localizedString(R.string.every_day_at_hh_mm,
            String.format("%02d:%02d", trigger.daily.hours, trigger.daily.minutes))

    private fun formatWeeklyText(trigger: ScheduleJobTrigger): String =
        localizedString(R.string.every_week_on_at_hour_minute,
            String.format("%02d:%02d", trigger.daily.hours, trigger.daily.minutes),
            formatDaysOfWeek(trigger))

    private fun formatMonthlyText(trigger: ScheduleJobTrigger): String =
        localizedString(R.string.every_n_months_on_day_at_hh_mm,
            String.format("%02d:%02d", trigger.daily.hours, trigger.daily.minutes),
            formatDaysOfWeek(trigger), trigger.numberOfMonths)

    private fun formatDaysOfWeek(trigger: ScheduleJobTrigger): String {
        val builder = StringBuilder()
        val days = trigger.daysOfWeek
        // The separator follows every element except the last, so Monday and Friday give their two
        // labels joined by a comma and a space, and an empty list gives an empty string.
        for (i in days.indices) {
            builder.append(dayLabel(days[i]))
            if (i < days.size - 1) {
                builder.append(", ")
            }
        }
        return builder.toString()
    }

    /**
     * Unknown maps to an empty label, but it still takes a slot, with its separator, in the joined
     * list.
     */
    private fun dayLabel(day: DayOfWeek): String = when (day) {
        is DayOfWeek.Monday -> localizedString(R.string.text_item_daysweek_monday)
        is DayOfWeek.Tuesday -> localizedString(R.string.text_item_daysweek_tuesday)
        is DayOfWeek.Wednesday -> localizedString(R.string.text_item_daysweek_wednesday)
        is DayOfWeek.Thursday -> localizedString(R.string.text_item_daysweek_thursday)
        is DayOfWeek.Friday -> localizedString(R.string.text_item_daysweek_friday)
        is DayOfWeek.Saturday -> localizedString(R.string.text_item_daysweek_saturday)
        is DayOfWeek.Sunday -> localizedString(R.string.text_item_daysweek_sunday)
        is DayOfWeek.Unknown -> ""
    }
}
