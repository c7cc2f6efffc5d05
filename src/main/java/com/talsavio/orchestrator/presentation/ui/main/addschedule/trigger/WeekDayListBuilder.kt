/*
 * Builds the seven weekday rows, Monday first. Each row pairs a localized name with a DayOfWeek
 * and a flag that says whether that day is among the selected days.
 */
package com.talsavio.orchestrator.presentation.ui.main.addschedule.trigger

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.trigger.SelectableWeekDay
import com.talsavio.orchestrator.misc.DayOfWeek
import com.talsavio.orchestrator.misc.localizedString

/**
 * Row order is fixed and ignores the order of selectedDaysOfWeek. A day repeated in the input
 * still marks only its one row, and an empty input leaves all seven rows unselected.
 */
fun createWeekDayList(selectedDaysOfWeek: List<DayOfWeek>): List<SelectableWeekDay> =
    listOf(
        SelectableWeekDay(
            localizedString(R.string.text_item_daysweek_monday),
            DayOfWeek.Monday(), selectedDaysOfWeek.containsDay(DayOfWeek.Monday())
        ),
        SelectableWeekDay(
            localizedString(R.string.text_item_daysweek_tuesday),
            DayOfWeek.Tuesday(), selectedDaysOfWeek.containsDay(DayOfWeek.Tuesday())
        ),
        SelectableWeekDay(
            localizedString(R.string.text_item_daysweek_wednesday),
            DayOfWeek.Wednesday(), selectedDaysOfWeek.containsDay(DayOfWeek.Wednesday())
        ),
        SelectableWeekDay(
            localizedString(R.string.text_item_daysweek_thursday),
            DayOfWeek.Thursday(), selectedDaysOfWeek.containsDay(DayOfWeek.Thursday())
        ),
        SelectableWeekDay(
            localizedString(R.string.text_item_daysweek_friday),
            DayOfWeek.Friday(), selectedDaysOfWeek.containsDay(DayOfWeek.Friday())
        ),
        SelectableWeekDay(
            localizedString(R.string.text_item_daysweek_saturday),
            DayOfWeek.Saturday(), selectedDaysOfWeek.containsDay(DayOfWeek.Saturday())
        ),
        SelectableWeekDay(
            localizedString(R.string.text_item_daysweek_sunday),
            DayOfWeek.Sunday(), selectedDaysOfWeek.containsDay(DayOfWeek.Sunday())
        )
    )

/**
 * Matches by dayName rather than by equality, so any DayOfWeek with the same dayName counts,
 * including the new instances created above.
 */
private fun List<DayOfWeek>.containsDay(dayOfWeek: DayOfWeek): Boolean {
    return any { it.dayName == dayOfWeek.dayName }
}
