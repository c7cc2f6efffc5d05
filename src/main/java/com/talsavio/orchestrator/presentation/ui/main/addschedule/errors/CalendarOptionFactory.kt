package com.talsavio.orchestrator.presentation.ui.main.addschedule.errors

import com.talsavio.orchestrator.R
import com.talsavio.orchestrator.data.model.CalendarValue
import com.talsavio.orchestrator.misc.localizedString

/**
 *  Class to build the calendar options
 */
class CalendarOptionFactory {
    /**
     * Builds a calendar options list
     * @param initialValueCalendarId - the initially selected calendar id
     * @param choices - the available choices for this selection
     * @return a list with the [CalendarOption]`s
     */
    fun buildCalendarOptions(initialValueCalendarId: Int?, choices: List<CalendarValue>): List<CalendarOption> {
        return choices.map {
            // A choice is selected when its id equals the initial id; with no match, none is
            // selected.
            CalendarOption.CalendarValueOption(initialValueCalendarId == it.id, it)
        }
    }

    /**
     * Builds a calendar options list, with the option to set `no calendar` in it
     * @param initialValueCalendarId - the initially selected calendar id
     * @param choices - the available choices for this selection
     * @return a list with the [CalendarOption]`s
     */
    fun buildCalendarOptionsWithNone(initialValueCalendarId: Int?, choices: List<CalendarValue>): List<CalendarOption> {
        // Sized for every choice plus the leading "no calendar" entry.
        val options = ArrayList<CalendarOption>(choices.size + 1)
        // The "no calendar" entry is always first and is selected exactly when the initial id is
        // null.
        options.add(CalendarOption.NoCalendarOption(localizedString(R.string.do_not_set), initialValueCalendarId == null))
        // Appends the choices after that entry, keeping their order.
        choices.mapTo(options) { CalendarOption.CalendarValueOption(initialValueCalendarId == it.id, it) }
        return options
    }
}
